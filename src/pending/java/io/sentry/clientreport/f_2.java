/*
 * Declares five operations: a and f take a category and reason, f adding a quantity; h and j take
 * a category; d maps one writer to another.
 */
package io.sentry.clientreport;

import common.StructuredWriter;

import io.sentry.L1_2;
import io.sentry.m_2;

public interface f_2 {
  void a(d_2 category, m_2 reason);
  void f(d_2 category, m_2 reason, long quantity);
  StructuredWriter d(StructuredWriter writer);
  void h(d_2 category, StructuredWriter writer);
  void j(d_2 category, L1_2 item);
}
