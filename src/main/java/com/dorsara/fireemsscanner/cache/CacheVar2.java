/*
 * Holds two static lists, one of Category2 and one of Content2, shared across the whole process.
 */
package com.dorsara.fireemsscanner.cache;

import java.util.ArrayList;
import java.util.List;

public class CacheVar2 {
    public static List<Category2> categoryList = new ArrayList<>();
    public static List<Content2> contentList = new ArrayList<>();

    public static void ClearCategory()
    {
        // Clears in place, so references taken earlier stay valid and see the emptied list.
        CacheVar2.categoryList.clear();
    }

    public static void ClearContent()
    {
        CacheVar2.contentList.clear();
    }
}
