/*
 * Holds two static lists, one of Category3 and one of Content3, shared across the whole process.
 */
package com.dorsara.fireemsscanner.cache;

import java.util.ArrayList;
import java.util.List;

public class CacheVar3 {
    public static List<Category3> categoryList = new ArrayList<>();
    public static List<Content3> contentList = new ArrayList<>();

    public static void ClearCategory()
    {
        // Clears in place, so references taken earlier stay valid and see the emptied list.
        CacheVar3.categoryList.clear();
    }

    public static void ClearContent()
    {
        CacheVar3.contentList.clear();
    }
}
