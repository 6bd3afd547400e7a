/*
 * Holds one exam title field, with no constructor or accessor.
 */
package com.renralor.uniqueschool.model;

public class ExamTitle {
    private String exam_title;
}
