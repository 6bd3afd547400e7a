package com.renralor.uniqueschool.helper;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders entries by key: numerically where both keys are numbers (roll numbers), else as text.
 */
public class SortByKeyAscending implements Comparator<Map.Entry<String, String>> {
    @Override
    public int compare(Map.Entry<String, String> a, Map.Entry<String, String> b) {
        try {
            return Integer.compare(Integer.parseInt(a.getKey().trim()), Integer.parseInt(b.getKey().trim()));
        } catch (NumberFormatException e) {
            return a.getKey().compareTo(b.getKey());
        }
    }
}
