/*
 * Abstract ContentProvider base holding a per-thread transaction flag.
 */
package com.ixlerel.dev637521.app811579;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
    private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<>();
}
