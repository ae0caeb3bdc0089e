/*
 * An immutable pair of strings compared by value: equal when both a and b match, with hashCode
 * built from the same two fields so equal pairs hash alike.
 */
package io.sentry.clientreport;

import util.ObjectUtils;

import java.util.Arrays;

public final class c_2 {
  public final String a;
  public final String b;

  public c_2(final String a, final String b) {
    this.a = a;
    this.b = b;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof c_2)) {
      return false;
    }
    c_2 that = (c_2) o;
    return ObjectUtils.areEqual(a, that.a) && ObjectUtils.areEqual(b, that.b);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {a, b});
  }
}
