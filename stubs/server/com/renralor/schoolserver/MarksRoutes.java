/*
 * Part of the school server stand-in (see SchoolServer): class tests with their marks
 * ("[roll=marks, ...]"), each student's exam result, and exam marks for a whole class.
 */
package com.renralor.schoolserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MarksRoutes {
    static final String TEST_COLUMNS = "test_title, date_taken, subject AS subject_name, total_marks, teacher_id";

    static void register(SchoolServer s) {
        s.route("get_marks_history.php", p -> s.rows("SELECT " + TEST_COLUMNS + " FROM tests WHERE class_name = ? "
                + "AND (? = '' OR subject = ?) ORDER BY id DESC", p.get("class_name"), p.get("subject"), p.get("subject")));
        s.route("view_student_marks.php", p -> {
            List<Map<String, Object>> rows = s.rows("SELECT student_marks FROM tests WHERE class_name = ? AND teacher_id = ? "
                    + "AND subject = ? AND date_taken = ?", p.get("class_name"), p.get("teacher_id"), p.get("subject"), p.get("date_taken"));
            return rows.isEmpty() ? "No data" : rows;
        });
        // The class's students, until this test's marks are entered.
        s.route("add_marks.php", p -> s.row("SELECT id FROM tests WHERE class_name = ? AND subject = ? AND test_title = ?",
                p.get("class_name"), p.get("subject"), p.get("test_title")) != null ? new ArrayList<>()
                : students(s, "c.class_name = ?", p.get("class_name")));
        s.route("add_test_marks.php", p -> {
            s.update("INSERT INTO tests (teacher_id, class_name, subject, test_title, date_taken, total_marks, group_id, "
                            + "student_marks) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", p.get("teacher_id"), p.get("class_name"),
                    p.get("subject"), p.get("test_title"), p.get("date_taken"), p.get("out_of"), p.get("group_id"), p.get("marks"));
            return "success";
        });
        s.route("single_test_student.php", p -> s.rows("SELECT " + TEST_COLUMNS + ", t.student_marks FROM tests t "
                + "JOIN classes c ON c.class_name = t.class_name WHERE c.id = ? AND (? = '' OR t.subject = ?) ORDER BY t.id DESC",
                p.get("class_id"), p.get("subject"), p.get("subject")));

        // One student's result for an exam and subject; the totals are added up here.
        s.route("insert_single_student_result.php", p -> {
            s.update("DELETE FROM results WHERE student_id = ? AND test_type = ? AND subject_name = ?",
                    p.get("student_id"), p.get("test_type"), p.get("subject_name"));
            s.update("INSERT INTO results VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", p.get("student_id"),
                    p.get("class_id"), p.get("test_type"), p.get("subject_name"), p.get("f_oral"), p.get("f_practical"),
                    p.get("f_activity"), p.get("f_project"), p.get("f_openbook"), p.get("f_selfstudies"),
                    p.get("f_total_out_of"), p.get("s_oral"), p.get("s_written"), p.get("s_practical"), p.get("s_total_out_of"));
            return "success";
        });
        s.route("show_exam_result.php", p -> s.rows("SELECT oral, practical, activity, project, openbook, self_studies, "
                + "oral + practical + activity + project + openbook + self_studies AS total, total_out_of, s_oral, s_practical, "
                + "s_written, s_oral + s_written + s_practical AS s_total, s_total_out_of FROM results WHERE student_id = ? "
                + "AND test_type = ? AND subject_name = ?", p.get("student_id"), p.get("exam"), p.get("subject")));

        // Exam marks of the class teacher's class.
        s.route("add_result_marks.php", p -> s.row("SELECT e.marks FROM exam_marks e JOIN classes c ON c.class_name = e.class_name "
                        + "WHERE c.class_teacher_id = ? AND e.subject = ? AND e.exam_title = ?", p.get("teacher_id"), p.get("subject"),
                p.get("exam_title")) != null ? new ArrayList<>() : students(s, "c.class_teacher_id = ?", p.get("teacher_id")));
        s.route("add_exam_marks.php", p -> {
            s.update("INSERT INTO exam_marks SELECT class_name, ?, ?, ?, ?, ? FROM classes WHERE class_teacher_id = ?",
                    p.get("subject"), p.get("exam_title"), p.get("out_of"), p.get("marks"), p.get("teacher_id"), p.get("teacher_id"));
            return "success";
        });
    }

    static List<Map<String, Object>> students(SchoolServer s, String where, String arg) throws Exception {
        return s.rows("SELECT s.id, s.firstname AS name, s.roll_no FROM students s JOIN classes c ON c.id = s.class_id WHERE "
                + where + " ORDER BY CAST(s.roll_no AS INT)", arg);
    }
}
