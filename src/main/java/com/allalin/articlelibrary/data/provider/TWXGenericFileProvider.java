/*
 * Subclass of the AndroidX FileProvider that adds no behavior of its own.
 */
package com.allalin.articlelibrary.data.provider;

import androidx.core.content.FileProvider;

public final class TWXGenericFileProvider extends FileProvider {
}
