/*
 * Part of the school server stand-in (see SchoolServer): the endpoints, by file name. Each
 * answers from the database, shaped as the app's parsing code reads it.
 */
package com.renralor.schoolserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Routes {
    static final String STUDENT_COLUMNS = "s.image, s.id, s.firstname, s.lastname, s.roll_no, c.class_name, "
            + "s.class_id, s.dob, s.gender";

    static void register(SchoolServer s) {
        // Accounts
        s.route("login.php", p -> {
            Map<String, Object> t = s.row("SELECT id AS uid, name, email AS username, type, subject_name, gender, "
                    + "class_name, password FROM teachers WHERE email = ? AND password = ?", p.get("email"), p.get("password"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("code", t == null ? 0 : 1);
            if (t != null) answer.putAll(t);
            return answer;
        });
        s.route("parent_login.php", p -> s.rows("SELECT " + STUDENT_COLUMNS + ", s.password FROM students s "
                + "JOIN classes c ON c.id = s.class_id WHERE s.mobile_no = ? AND s.password = ?", p.get("mobile_no"), p.get("password")));
        s.route("reset_password.php", p ->
                s.row("SELECT id FROM teachers WHERE email = ?", p.get("email_id")) != null ? "success" : "failure");
        s.route("change_password.php", p -> s.update("UPDATE teachers SET password = ? WHERE id = ?",
                p.get("new_password"), p.get("uid")) == 1 ? "success" : "failure");
        s.route("change_password_parent.php", p -> s.update("UPDATE students SET password = ? WHERE id = ?",
                p.get("new_password"), p.get("student_id")) == 1 ? "success" : "failure");
        s.route("get_student_details.php", p -> s.rows("SELECT " + STUDENT_COLUMNS + " FROM students s "
                + "JOIN classes c ON c.id = s.class_id WHERE s.id = ?", p.get("student_id")));

        // Dropdowns the dashboards load on opening
        s.route("get_class_dropdown.php", p -> s.rows("SELECT class_name FROM classes ORDER BY id"));
        s.route("get_teacher_class_dropdown.php", p -> s.rows("SELECT class_name FROM classes WHERE class_teacher_id = ? "
                + "ORDER BY id", p.get("teacher_id")));
        s.route("get_teacher_subject_class_dropdown.php", p -> teacherClasses(s, p.get("teacher_id")));
        s.route("get_class_with_id.php", p -> teacherClasses(s, p.get("teacher_id")));
        s.route("get_exam.php", p -> s.rows("SELECT exam_title FROM exams ORDER BY id"));
        s.route("get_result_dropdown.php", p -> s.rows("SELECT exam_title FROM exams ORDER BY id"));
        s.route("get_subject_dropdown.php", p -> {
            String group = p.getOrDefault("group_id", "");
            return group.isEmpty()
                    ? s.rows("SELECT DISTINCT subject_name FROM subjects ORDER BY subject_name")
                    : s.rows("SELECT subject_name FROM subjects WHERE group_id = ? ORDER BY id", group);
        });
        s.route("getPrincipalId.php", p -> s.rows("SELECT id FROM teachers WHERE type = 'Principal'"));
        s.route("getClassTeacherId.php", p -> s.rows("SELECT class_teacher_id AS teacher_id FROM classes "
                + "WHERE id = ? AND class_teacher_id IS NOT NULL", p.get("class_id")));

        // Pushes: devices register their token; a push is kept as a notification for its receiver.
        s.route("register_device.php", p -> {
            s.update("DELETE FROM devices WHERE user_id = ? AND user_type = ?", p.get("user_id"), p.get("user_type"));
            s.update("INSERT INTO devices (user_id, name, email, user_type, token) VALUES (?, ?, ?, ?, ?)",
                    p.get("user_id"), p.get("name"), p.get("email"), p.get("user_type"), p.get("token"));
            return "success";
        });
        s.route("send_single_push.php", p -> {
            s.update("INSERT INTO notifications (title, message, sender_id, receiver_id, click_action, user_type) "
                            + "VALUES (?, ?, ?, ?, ?, ?)", p.get("title"), p.get("message"), p.get("sender_id"),
                    p.get("receiver_id"), p.get("click_action"), p.get("user_type"));
            return "success";
        });
        s.route("send_multiple_push.php", p -> {
            s.update("INSERT INTO notifications (title, message, receiver_id, user_type) VALUES (?, ?, '', 'all')",
                    p.get("title"), p.get("message"));
            return "success";
        });
        s.route("delete_device_token.php", p -> {
            s.update("DELETE FROM devices WHERE user_id = ?", p.get("user_id"));
            return "success";
        });
        // "Present" while the child's parent has an unread answer to a complaint.
        s.route("complain_popup.php", p -> s.row("SELECT n.id FROM notifications n JOIN students st "
                + "ON CAST(st.id AS VARCHAR) = n.receiver_id WHERE n.user_type = 'parent' AND n.read_status = 0 "
                + "AND LOWER(n.title) = 'complain' AND st.class_id = ? AND st.roll_no = ?",
                p.get("class_id"), p.get("roll_no")) != null ? "Present" : "Absent");
        s.route("get_notification_logs.php", p -> s.rows("SELECT COALESCE(t.name, '') AS name, n.title, n.message, "
                + "FORMATDATETIME(n.dt, 'yyyy-MM-dd') AS date FROM notifications n JOIN students st "
                + "ON CAST(st.id AS VARCHAR) = n.receiver_id LEFT JOIN teachers t ON CAST(t.id AS VARCHAR) = n.sender_id "
                + "WHERE n.user_type = 'parent' AND st.class_id = ? AND st.roll_no = ? ORDER BY n.id DESC",
                p.get("class_id"), p.get("roll_no")));
        s.route("update_notification_read_status.php", p -> {
            s.update("UPDATE notifications SET read_status = 1 WHERE user_type = 'parent' AND receiver_id IN "
                    + "(SELECT CAST(id AS VARCHAR) FROM students WHERE class_id = ? AND roll_no = ?)", p.get("class_id"), p.get("roll_no"));
            return "success";
        });
    }

    /** The classes a teacher teaches, {id, class_name}, in class order. */
    static List<Map<String, Object>> teacherClasses(SchoolServer s, String teacherId) throws Exception {
        return s.rows("SELECT c.id, c.class_name FROM classes c JOIN teacher_classes tc ON tc.class_id = c.id "
                + "WHERE tc.teacher_id = ? ORDER BY c.id", teacherId);
    }
}
