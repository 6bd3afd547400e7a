/*
 * Part of the school server stand-in (see SchoolServer): notices, syllabus, achievements,
 * planning, holidays and activities, exam portions for parents, and timetables.
 */
package com.renralor.schoolserver;

import java.util.LinkedHashMap;
import java.util.Map;

class NoticeRoutes {

    static void register(SchoolServer s) {
        // A notice to each class of "16, 17"; the end date comes as dd-MM-yyyy and goes back so.
        s.route("add_notice.php", p -> {
            for (String classId : p.get("class_ids").split(",")) {
                s.update("INSERT INTO notices (teacher_id, class_id, title, notice, notice_type, end_date) VALUES (?, ?, ?, ?, ?, ?)",
                        p.get("teacher_id"), classId.trim(), p.get("title"), p.get("notice"), p.get("notice_type"),
                        HomeworkRoutes.day(p.get("end_date")));
            }
            return "success";
        });
        s.route("get_notice_list.php", p -> s.rows("SELECT n.title, t.name, n.notice_type, n.notice, "
                + "FORMATDATETIME(n.end_date, 'dd-MM-yyyy') AS end_date FROM notices n JOIN teachers t ON CAST(t.id AS VARCHAR) = n.teacher_id "
                + "WHERE (? = '' OR n.class_id = ?) AND (? = '' OR n.teacher_id = ?) ORDER BY n.id DESC",
                p.get("class_id"), p.get("class_id"), p.get("teacher_id"), p.get("teacher_id")));
        // Parents are addressed by their child's id.
        s.route("get_parent_ids.php", p -> {
            java.util.List<Integer> ids = new java.util.ArrayList<>();
            for (String id : p.get("class_ids").replaceAll("[\\[\\]]", "").split(",")) {
                if (id.trim().matches("\\d+")) ids.add(Integer.parseInt(id.trim()));
            }
            return s.rows("SELECT id FROM students WHERE class_id = ANY(?) ORDER BY id", (Object) ids.toArray(new Integer[0]));
        });

        // Syllabus: the subjects of the class's group, and its chapters (status 1 = done).
        s.route("get_syllabus_data.php", p -> syllabus(s, p.get("class_name")));
        s.route("get_parent_syllabus_data.php", p -> syllabus(s, p.get("class_name")));
        s.route("check_and_insert_syllabus.php", p -> {
            if (s.row("SELECT id FROM chapters WHERE class_name = ? AND subject_name = ? AND c_name = ?",
                    p.get("class_name"), p.get("subject_name"), p.get("chapter_name")) != null) return "Already exist";
            s.update("INSERT INTO chapters (class_name, subject_name, c_name, sequence) SELECT ?, ?, ?, COALESCE(MAX(sequence), 0) + 1 "
                    + "FROM chapters WHERE class_name = ? AND subject_name = ?", p.get("class_name"), p.get("subject_name"),
                    p.get("chapter_name"), p.get("class_name"), p.get("subject_name"));
            return "success";
        });
        s.route("insert_syllabus_check_value.php", p -> s.update("UPDATE chapters SET status = 1 WHERE subject_name = ? AND c_name = ?",
                p.get("subject_name"), p.get("chapter_name")) > 0 ? "success" : "failure");

        s.route("get_news_list.php", p -> s.rows("SELECT title, description, image FROM news ORDER BY id DESC"));
        s.route("get_academics_list.php", p -> s.rows("SELECT name, title, \"desc\", image FROM plannings WHERE class_name = ? "
                + "ORDER BY id", p.get("class_name")));
        s.route("get_planning_list.php", p -> s.rows("SELECT name FROM planning_lists ORDER BY id"));
        s.route("get_holidays_list.php", p -> s.rows("SELECT title, FORMATDATETIME(holiday_date, 'yyyy-MM-dd') AS holiday_date "
                + "FROM holidays ORDER BY holiday_date"));
        s.route("get_activities_list.php", p -> s.rows("SELECT activity_name, FORMATDATETIME(activity_date, 'yyyy-MM-dd') AS \"date\" "
                + "FROM school_activities ORDER BY activity_date"));

        s.route("get_parent_exam_portion.php", p -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("subject", s.rows("SELECT DISTINCT subject_name FROM exam_portions WHERE class_name = ? ORDER BY subject_name",
                    p.get("class_name")));
            answer.put("portion", s.rows("SELECT subject_name, portion FROM exam_portions WHERE class_name = ? ORDER BY id",
                    p.get("class_name")));
            return answer;
        });
        s.route("get_timetable.php", p -> s.rows("SELECT week_day AS \"day\", timing, subject_name, teacher_name, image FROM timetables "
                + "WHERE class_name = ?", p.get("class_name")));
    }

    static Map<String, Object> syllabus(SchoolServer s, String className) throws Exception {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("subject", s.rows("SELECT sb.subject_name FROM subjects sb JOIN classes c ON c.group_id = sb.group_id "
                + "WHERE c.class_name = ? ORDER BY sb.id", className));
        answer.put("chapter", s.rows("SELECT subject_name, c_name, sequence, status FROM chapters WHERE class_name = ? "
                + "ORDER BY subject_name, sequence", className));
        return answer;
    }
}
