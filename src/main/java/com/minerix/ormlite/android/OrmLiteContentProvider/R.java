package com.minerix.ormlite.android.OrmLiteContentProvider;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
}
