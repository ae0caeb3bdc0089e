package com.allalin.articlelibrary.data.provider;

import D.d_2;

/**
 * Empty subclass, registered under its own name as a file provider.
 */
public final class TWXGenericFileProvider extends d_2 {
}
