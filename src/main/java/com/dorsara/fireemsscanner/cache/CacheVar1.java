/*
 * Holds two static lists, one of Category1 and one of Content1, shared across the whole process.
 */
package com.dorsara.fireemsscanner.cache;

import java.util.ArrayList;
import java.util.List;

public class CacheVar1 {
    public static List<Category1> categoryList = new ArrayList<>();
    public static List<Content1> contentList = new ArrayList<>();

    public static void ClearCategory()
    {
        // Clears in place, so references taken earlier stay valid and see the emptied list.
        CacheVar1.categoryList.clear();
    }

    public static void ClearContent()
    {
        CacheVar1.contentList.clear();
    }
}
