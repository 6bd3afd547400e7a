/*
 * Part of the school server stand-in (see SchoolServer): behaviour ratings, remarks,
 * complaints, class activities and follow-ups. Pictures come as multipart uploads and are
 * served back from uploads/.
 */
package com.renralor.schoolserver;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

class BehaviourRoutes {
    static final String BASE = "http://school-api.example/MA/";

    static void register(SchoolServer s) {
        s.route("upload_and_insert_behaviour.php", p -> {
            s.update("INSERT INTO behaviours (class_id, student_id, teacher_id, rating, remark, image, table_name) "
                            + "VALUES (?, ?, ?, ?, ?, ?, ?)", p.get("class_id"), p.get("student_id"), p.get("teacher_id"),
                    p.get("rating"), p.get("remark"), p.containsKey("uploaded_file") ? BASE + p.get("uploaded_file") : "",
                    p.get("table_name"));
            return "success";
        });
        s.route("get_behaviour_list.php", p -> s.rows("SELECT b.id, b.remark, b.rating, FORMATDATETIME(b.created, 'dd-MM-yyyy') "
                + "AS \"date\", b.image, COALESCE(t.name, '') AS teacher_name FROM behaviours b LEFT JOIN teachers t "
                + "ON CAST(t.id AS VARCHAR) = b.teacher_id WHERE b.student_id = ? AND b.table_name = ? ORDER BY b.id DESC",
                p.get("student_id"), p.get("table_name")));

        // Remarks are written by class and roll number; parents read them by the child's id.
        s.route("add_student_remark.php", p -> {
            s.update("INSERT INTO remarks (teacher_id, class_id, roll_no, remark) VALUES (?, ?, ?, ?)",
                    p.get("teacher_id"), p.get("class_id"), p.get("roll_no"), p.get("remark"));
            return "success";
        });
        s.route("delete_remark.php", p -> s.update("DELETE FROM remarks WHERE id = ?", p.get("remark_id")) == 1 ? "success" : "failure");
        s.route("get_list_of_remarks.php", p -> s.rows("SELECT id, remark, FORMATDATETIME(dt, 'yyyy-MM-dd HH:mm:ss') AS dt "
                + "FROM remarks WHERE teacher_id = ? AND class_id = ? AND roll_no = ? ORDER BY id DESC",
                p.get("teacher_id"), p.get("class_id"), p.get("roll_no")));
        s.route("get_single_student_remarks.php", p -> s.rows("SELECT r.id, r.remark, FORMATDATETIME(r.dt, 'yyyy-MM-dd HH:mm:ss') "
                + "AS dt, t.name FROM remarks r JOIN students st ON CAST(st.class_id AS VARCHAR) = r.class_id AND st.roll_no = r.roll_no "
                + "JOIN teachers t ON CAST(t.id AS VARCHAR) = r.teacher_id WHERE st.id = ? ORDER BY r.id DESC", p.get("student_id")));
        s.route("get_teacher_remarks.php", p -> s.rows("SELECT r.id, r.remark, FORMATDATETIME(r.dt, 'yyyy-MM-dd HH:mm:ss') AS dt, "
                + "st.firstname, st.lastname, c.class_name FROM remarks r JOIN students st ON CAST(st.class_id AS VARCHAR) = r.class_id "
                + "AND st.roll_no = r.roll_no JOIN classes c ON c.id = st.class_id WHERE r.teacher_id = ? ORDER BY r.id DESC",
                p.get("teacher_id")));

        // Complaints: a parent's (maybe with a picture, "../" relative) and a teacher's.
        s.route("parent_upload_and_insert_complain.php", p -> {
            s.update("INSERT INTO complaints (class_name, teacher_id, type, topic, parent_id, message, image) VALUES (?, ?, ?, ?, ?, ?, ?)",
                    p.get("class_name"), p.get("teacher_id"), p.get("type"), p.get("topic"), p.get("parent_id"), p.get("message"),
                    p.containsKey("uploaded_file") ? "../MA/" + p.get("uploaded_file") : "");
            return "success";
        });
        s.route("parent_complain_history.php", p -> s.rows("SELECT FORMATDATETIME(dt, 'yyyy-MM-dd HH:mm:ss') AS dt, message, topic, "
                + "type, image FROM complaints WHERE parent_id = ? ORDER BY id DESC", p.get("uid")));
        s.route("insert_complain.php", p -> {
            s.update("INSERT INTO complaints (class_name, teacher_id, type, topic, student_ids, message) VALUES (?, ?, ?, ?, ?, ?)",
                    p.get("class_name"), p.get("teacher_id"), p.get("type"), p.get("topic"), p.get("student_ids"), p.get("message"));
            return "success";
        });

        // Class activities: a teacher's own, or those of a class that name the student's roll number.
        s.route("add_class_activity.php", p -> {
            s.update("INSERT INTO class_activities (teacher_id, title, class_name, student_roll, description, image) "
                            + "VALUES (?, ?, ?, ?, ?, ?)", p.get("teacher_id"), p.get("activity"), p.get("class_name"),
                    p.get("student_roll"), p.get("message"), p.containsKey("uploaded_file") ? "/MA/" + p.get("uploaded_file") : "");
            return "success";
        });
        s.route("get_class_activity_list.php", p -> {
            List<Map<String, Object>> rows = s.rows("SELECT a.title, a.description, a.image, t.name AS teacher_name, a.class_name, "
                    + "a.student_roll FROM class_activities a JOIN teachers t ON CAST(t.id AS VARCHAR) = a.teacher_id "
                    + "LEFT JOIN classes c ON c.class_name = a.class_name WHERE (? = '' OR a.teacher_id = ?) "
                    + "AND (? = '' OR CAST(c.id AS VARCHAR) = ?) ORDER BY a.id DESC", p.get("teacher_id"), p.get("teacher_id"),
                    p.get("class_id"), p.get("class_id"));
            String roll = p.get("roll_no");
            if (!roll.isEmpty()) rows.removeIf(r -> !Arrays.asList(((String) r.get("student_roll"))
                    .replaceAll("[\\[\\] ]", "").split(",")).contains(roll));
            return rows;
        });

        // Follow-ups the principal gives a teacher: open ones, then answered ones (A done, N not done).
        s.route("get_follow_up_list.php", p -> s.rows("SELECT id, message, FORMATDATETIME(dt, 'dd-MM-yyyy') AS dt FROM follow_ups "
                + "WHERE teacher_id = ? AND status IS NULL ORDER BY id", p.get("teacher_id")));
        s.route("update_follow_up.php", p -> s.update("UPDATE follow_ups SET status = ? WHERE id = ?",
                p.get("status"), p.get("follow_up_id")) == 1 ? "success" : "failure");
        s.route("get_follow_up_history.php", p -> s.rows("SELECT t.name AS staff_name, f.admin_name, f.message, f.status, "
                + "FORMATDATETIME(f.dt, 'MMM dd, yyyy', 'en') AS \"date\" FROM follow_ups f JOIN teachers t "
                + "ON CAST(t.id AS VARCHAR) = f.teacher_id WHERE f.teacher_id = ? AND f.status IS NOT NULL ORDER BY f.dt DESC",
                p.get("teacher_id")));
    }
}
