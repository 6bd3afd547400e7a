/*
 * Part of the school server stand-in (see SchoolServer): attendance, leave, student profiles
 * and exam portions.
 */
package com.renralor.schoolserver;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AttendanceRoutes {

    static void register(SchoolServer s) {
        // Today's attendance of a class: the roll list to mark until it is taken, then the counts.
        s.route("get_attendance_count.php", p -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            Map<String, Object> counts = s.row("SELECT SUM(CASE WHEN present THEN 1 ELSE 0 END) AS present_count, "
                    + "SUM(CASE WHEN present THEN 0 ELSE 1 END) AS absent_count, COUNT(*) AS n FROM attendance "
                    + "WHERE class_name = ? AND taken_on = CURRENT_DATE", p.get("class_name"));
            if ("0".equals(counts.remove("n"))) {
                answer.put("students", HomeworkRoutes.classStudents(s, p.get("class_name")));
            } else {
                answer.put("graph", Collections.singletonList(counts));
            }
            return answer;
        });
        s.route("submit_attendance.php", p -> {
            s.update("DELETE FROM attendance WHERE class_name = ? AND taken_on = CURRENT_DATE", p.get("class_name"));
            for (String key : new String[]{"present", "absent"}) {
                for (String roll : p.get(key).replaceAll("[\\[\\]]", "").split(",")) {
                    if (roll.trim().isEmpty()) continue;
                    s.update("INSERT INTO attendance (class_name, roll_no, present, teacher_id) VALUES (?, ?, ?, ?)",
                            p.get("class_name"), roll.trim(), key.equals("present"), p.get("teacher_id"));
                }
            }
            return "success";
        });
        s.route("get_student_attendance_count.php", p -> s.row("SELECT COALESCE(SUM(CASE WHEN a.present THEN 1 ELSE 0 END), 0) "
                + "AS present_count, COALESCE(SUM(CASE WHEN a.present THEN 0 ELSE 1 END), 0) AS absent_count FROM attendance a "
                + "JOIN classes c ON c.class_name = a.class_name WHERE c.id = ? AND a.roll_no = ?", p.get("class_id"), p.get("roll_no")));

        // Leave: a teacher's own (no student), and a parent's for the child, addressed to the class teacher.
        s.route("submit_leave.php", p -> insertLeave(s, p.get("teacher_id"), null, p));
        s.route("submit_parent_leave.php", p -> insertLeave(s, p.get("teacher_id"), p.get("parent_id"), p));
        s.route("leave_history.php", p -> s.rows("SELECT from_date, to_date, reason, status FROM leaves "
                + "WHERE teacher_id = ? AND student_id IS NULL ORDER BY id DESC", p.get("teacher_id")));
        s.route("parent_leave_history.php", p -> studentLeaves(s, "l.teacher_id = ?", p.get("teacher_id")));
        s.route("student_leave_history.php", p -> studentLeaves(s, "l.student_id = ?", p.get("student_id")));

        // Students of a class, and one student's profile.
        s.route("get_single_student_details.php", p -> {
            Map<String, Object> student = s.row("SELECT s.firstname, s.lastname, s.email, s.mobile_no, s.gender, s.roll_no, "
                    + "c.class_name, FORMATDATETIME(s.dob, 'yyyy-MM-dd') AS dob, p.* FROM students s JOIN classes c ON c.id = s.class_id "
                    + "LEFT JOIN student_profiles p ON p.student_id = s.id WHERE s.class_id = ? AND s.roll_no = ?",
                    p.get("class_id"), p.get("roll_no"));
            return student == null ? new LinkedHashMap<>() : student;
        });

        s.route("insert_exam_portion.php", p -> {
            s.update("INSERT INTO exam_portions (class_name, subject_name, term, portion, group_id) VALUES (?, ?, ?, ?, ?)",
                    p.get("class_name"), p.get("subject_name"), p.get("term"), p.get("portion"), p.get("group_id"));
            return "success";
        });
        s.route("list_exam_portion.php", p -> s.rows("SELECT subject_name AS subject, portion, term FROM exam_portions "
                        + "WHERE (? = '' OR class_name = ?) AND (? = '' OR subject_name = ?) AND (? = '' OR term = ?) ORDER BY id",
                p.get("class_name"), p.get("class_name"), p.get("subject_name"), p.get("subject_name"), p.get("term"), p.get("term")));
    }

    static String insertLeave(SchoolServer s, String teacherId, String studentId, Map<String, String> p) throws Exception {
        s.update("INSERT INTO leaves (teacher_id, student_id, reason, from_date, to_date) VALUES (?, ?, ?, ?, ?)",
                teacherId, studentId, p.get("reason"), p.get("from_date"), p.get("to_date"));
        return "success";
    }

    static List<Map<String, Object>> studentLeaves(SchoolServer s, String where, String id) throws Exception {
        return s.rows("SELECT l.from_date, l.to_date, l.reason, l.status, st.firstname || ' ' || st.lastname AS student_name, "
                + "st.roll_no AS student_roll_no FROM leaves l JOIN students st ON CAST(st.id AS VARCHAR) = l.student_id "
                + "WHERE " + where + " ORDER BY l.id DESC", id);
    }
}
