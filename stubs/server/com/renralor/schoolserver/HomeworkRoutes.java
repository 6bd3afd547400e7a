/*
 * Part of the school server stand-in (see SchoolServer): homework given, checked and counted.
 * A checked homework keeps each student's status as "[roll=status, ...]" (D, ND, I or A).
 */
package com.renralor.schoolserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class HomeworkRoutes {

    static void register(SchoolServer s) {
        s.route("get_class_student_list.php", p -> classStudents(s, p.get("class_name")));
        // One homework per class named in "1st A, 2nd B".
        s.route("add_homework.php", p -> {
            for (String className : p.get("class_name").split(",")) {
                s.update("INSERT INTO homework (teacher_id, class_name, subject, chapter_name, remark, submission_date, "
                                + "student_ids) VALUES (?, ?, ?, ?, ?, ?, ?)", p.get("teacher_id"), className.trim(),
                        p.get("subject"), p.get("chapter_name"), p.get("remark"), day(p.get("submission_date")),
                        p.get("student_ids"));
            }
            return "success";
        });
        // Empty filters match everything.
        s.route("get_homework_list.php", p -> {
            List<Map<String, Object>> rows = s.rows("SELECT id, FORMATDATETIME(hw_given_on, 'dd-MM-yyyy') AS hw_given_on, "
                            + "FORMATDATETIME(submission_date, 'dd-MM-yyyy') AS submission_date, subject, chapter_name, remark, "
                            + "checked, status AS student_id FROM homework WHERE (? = '' OR class_name = ?) AND (? = '' OR subject = ?) "
                            + "AND (? = '' OR submission_date = ?) ORDER BY id DESC",
                    p.getOrDefault("class_name", ""), p.get("class_name"), p.getOrDefault("subject", ""), p.get("subject"),
                    p.getOrDefault("submission_date", ""), day(p.get("submission_date")));
            for (Map<String, Object> row : rows) {
                row.put("checked", Boolean.valueOf((String) row.get("checked")));
                row.put("given_date", row.get("hw_given_on"));
                Map<String, Integer> counts = counts(statuses((String) row.get("student_id")).values());
                row.putAll(counts);
            }
            return rows;
        });
        s.route("get_homework_student_list.php", p -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("students", classStudents(s, p.get("class_name")));
            answer.put("homework", s.rows("SELECT id, remark, chapter_name, FORMATDATETIME(hw_given_on, 'dd-MM-yyyy') AS given_date "
                    + "FROM homework WHERE class_name = ? AND subject = ? ORDER BY id DESC", p.get("class_name"), p.get("subject_name")));
            return answer;
        });
        s.route("submit_homework.php", p -> s.update("UPDATE homework SET status = ?, checked = TRUE WHERE id = ?",
                p.get("status"), p.get("homework_id")) == 1 ? "success" : "failure");
        // [] until checked, then the counts per status.
        s.route("get_pie_chart_for_homework.php", p -> {
            List<Object> answer = new ArrayList<>();
            Map<String, Object> hw = s.row("SELECT status FROM homework WHERE id = ? AND checked", p.get("homework_id"));
            if (hw != null) answer.add(counts(statuses((String) hw.get("status")).values()));
            return answer;
        });
        // The checked homework of a class and subject, with the status of every roll number.
        s.route("get_dates_of_homework.php", p -> {
            List<Map<String, Object>> rows = s.rows("SELECT FORMATDATETIME(h.submission_date, 'yyyy-MM-dd') AS submission_date, "
                    + "h.status AS student_id FROM homework h JOIN classes c ON c.class_name = h.class_name "
                    + "WHERE h.checked AND c.id = ? AND h.subject = ? ORDER BY h.submission_date", p.get("class_id"), p.get("subject_name"));
            for (Map<String, Object> row : rows) row.put("dt", row.get("submission_date") + " 00:00:00");
            return rows;
        });
        // One student's statuses for a class, subject and month ("3" or "03").
        s.route("get_homework_status_count.php", p -> {
            List<String> found = new ArrayList<>();
            for (Map<String, Object> row : s.rows("SELECT h.status FROM homework h JOIN classes c ON c.class_name = h.class_name "
                            + "WHERE h.checked AND c.id = ? AND h.subject = ? AND YEAR(h.submission_date) = ? AND MONTH(h.submission_date) = ?",
                    p.get("class_id"), p.get("subject"), Integer.parseInt(p.get("year")), Integer.parseInt(p.get("month")))) {
                String status = statuses((String) row.get("status")).get(p.get("roll_no"));
                if (status != null) found.add(status);
            }
            return counts(found);
        });
    }

    /** A class's students by roll number; a parent is addressed by the child's id. */
    static List<Map<String, Object>> classStudents(SchoolServer s, String className) throws Exception {
        return s.rows("SELECT s.firstname, s.lastname, s.roll_no, s.mobile_no, CAST(s.id AS VARCHAR) AS parent_id, s.email, "
                + "s.id, s.class_id FROM students s JOIN classes c ON c.id = s.class_id WHERE c.class_name = ? "
                + "ORDER BY CAST(s.roll_no AS INT)", className);
    }

    /** "dd-MM-yyyy" as an SQL date; null when empty. */
    static java.sql.Date day(String text) throws Exception {
        if (text == null || text.isEmpty()) return null;
        return new java.sql.Date(new SimpleDateFormat("dd-MM-yyyy").parse(text).getTime());
    }

    /** "[1=D, 2=A]" (or "{...}") as roll number to status. */
    static Map<String, String> statuses(String list) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : list.replaceAll("[\\[\\]{}]", "").split(",")) {
            String[] parts = pair.split("=");
            if (parts.length == 2) out.put(parts[0].trim(), parts[1].trim());
        }
        return out;
    }

    static Map<String, Integer> counts(Iterable<String> statuses) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String key : new String[]{"D", "ND", "I", "A"}) counts.put(key, 0);
        for (String status : statuses) counts.computeIfPresent(status, (k, v) -> v + 1);
        return counts;
    }
}
