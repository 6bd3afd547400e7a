/*
 * Builds one Volley POST per school-server PHP script: each public method names a script under
 * IUrls.BASE_URL and passes its arguments to post as alternating form keys and values. post wraps
 * them in a StringRequest. Nothing is sent here; the caller hands the returned request to a queue
 * such as VolleySingleton.addRequestToQueue. When the request goes out, Volley calls getParams to
 * build the form body, and on a reply it passes the raw body string to
 * VolleyBack.onSuccessResponse. Parsing that string is left to each callback.
 */
package com.renralor.uniqueschool.volley;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renralor.uniqueschool.interfaces.IUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * Form POSTs to the school server. Each returns the request for the caller to queue; the reply's
 * body goes to the callback, and a failed request is only logged.
 */
public class VolleyPostRequests {
    /**
     * Log tag under which the shared error listener in post reports failed requests.
     */
    private static final String TAG = "VolleyPostRequests";

    /**
     * Sends email and password as form fields to login.php; the reply body reaches the callback
     * unparsed.
     */
    public static StringRequest login(Context context, VolleyBack callback, String email, String password) {
        return post(callback, IUrls.BASE_URL + "login.php", "email", email, "password", password);
    }

    /**
     * Parent sign-in goes to its own script and is keyed by mobile number instead of email.
     */
    public static StringRequest parentLogin(Context context, VolleyBack callback, String mobileNo, String password) {
        return post(callback, IUrls.BASE_URL + "parent_login.php", "mobile_no", mobileNo, "password", password);
    }

    /**
     * No form fields: post gets an empty keysAndValues, so getParams yields an empty map and the
     * POST body is empty.
     */
    public static StringRequest examDropdown(Context context, VolleyBack callback) {
        return post(callback, IUrls.BASE_URL + "get_exam.php");
    }

    /**
     * One field, student_id; the callback receives whatever get_student_details.php prints.
     */
    public static StringRequest getStudentDetailsApi(Context context, VolleyBack callback, String studentId) {
        return post(callback, IUrls.BASE_URL + "get_student_details.php", "student_id", studentId);
    }

    /**
     * Identifies the student by class_id plus roll_no rather than by a student id.
     */
    public static StringRequest getNotificationLogsVolley(Context context, VolleyBack callback, String classId, String rollNo) {
        return post(callback, IUrls.BASE_URL + "get_notification_logs.php", "class_id", classId, "roll_no", rollNo);
    }

    /**
     * Same two fields as getNotificationLogsVolley, sent to the script that updates read status
     * instead of the one that lists logs.
     */
    public static StringRequest updateNotificationLogsReadStatusApi(Context context, VolleyBack callback, String classId, String rollNo) {
        return post(callback, IUrls.BASE_URL + "update_notification_read_status.php", "class_id", classId, "roll_no", rollNo);
    }

    /**
     * classIds and studentIds each travel as one form value, so any list inside them must already
     * be joined by the caller.
     */
    public static StringRequest sendNotice(Context context, VolleyBack callback, String teacherId, String classIds, String studentIds, String title, String notice, String noticeType, String endDate) {
        return post(callback, IUrls.BASE_URL + "add_notice.php", "teacher_id", teacherId, "class_ids", classIds, "student_ids", studentIds, "title", title, "notice", notice, "notice_type", noticeType, "end_date", endDate);
    }

    /**
     * Seven fields go to add_homework.php; studentIds is again one preformatted string.
     */
    public static StringRequest addHomeWorkVolley(Context context, VolleyBack callback, String teacherId, String className, String subject, String remark, String chapterName, String submissionDate, String studentIds) {
        return post(callback, IUrls.BASE_URL + "add_homework.php", "teacher_id", teacherId, "class_name", className, "subject", subject, "remark", remark, "chapter_name", chapterName, "submission_date", submissionDate, "student_ids", studentIds);
    }

    /**
     * Builds exactly the request fetchHomeWorkList builds: same script, same three fields.
     */
    public static StringRequest fetchHomeWorkHistory(Context context, VolleyBack callback, String className, String subject, String submissionDate) {
        return fetchHomeWorkList(context, callback, className, subject, submissionDate);
    }

    public static StringRequest fetchHomeWorkList(Context context, VolleyBack callback, String className, String subject, String submissionDate) {
        return post(callback, IUrls.BASE_URL + "get_homework_list.php", "class_name", className, "subject", subject, "submission_date", submissionDate);
    }

    /**
     * homeworkId and status describe the change; teacherId and className are sent with them as
     * extra fields.
     */
    public static StringRequest submitHomeWork(Context context, VolleyBack callback, String homeworkId, String status, String teacherId, String className) {
        return post(callback, IUrls.BASE_URL + "submit_homework.php", "homework_id", homeworkId, "status", status, "teacher_id", teacherId, "class_name", className);
    }

    /**
     * Five filter fields: one student by class_id and roll_no, one subject, and the period as
     * separate year and month strings.
     */
    public static StringRequest homeworkStatusPieChartApi(Context context, VolleyBack callback, String classId, String rollNo, String subject, String year, String month) {
        return post(callback, IUrls.BASE_URL + "get_homework_status_count.php", "class_id", classId, "roll_no", rollNo, "subject", subject, "year", year, "month", month);
    }

    /**
     * The two roll-number lists go under the keys present and absent, each as one string the
     * caller has already formatted.
     */
    public static StringRequest submitAttendanceList(Context context, VolleyBack callback, String teacherId, String className, String presentRollNos, String absentRollNos) {
        return post(callback, IUrls.BASE_URL + "submit_attendance.php", "teacher_id", teacherId, "class_name", className, "present", presentRollNos, "absent", absentRollNos);
    }

    /**
     * Keyed by teacher and class name, not by class id.
     */
    public static StringRequest attendanceCountVolley(Context context, VolleyBack callback, String teacherId, String className) {
        return post(callback, IUrls.BASE_URL + "get_attendance_count.php", "teacher_id", teacherId, "class_name", className);
    }

    public static StringRequest insertExamPortion(Context context, VolleyBack callback, String className, String subjectName, String term, String portion, String groupId) {
        return post(callback, IUrls.BASE_URL + "insert_exam_portion.php", "class_name", className, "subject_name", subjectName, "term", term, "portion", portion, "group_id", groupId);
    }

    public static StringRequest submitLeaveFormApi(Context context, VolleyBack callback, String teacherId, String reason, String fromDate, String toDate) {
        return post(callback, IUrls.BASE_URL + "submit_leave.php", "teacher_id", teacherId, "reason", reason, "from_date", fromDate, "to_date", toDate);
    }

    /**
     * Adds parent_id to the fields of submitLeaveFormApi; teacherId here names the teacher the
     * leave is addressed to.
     */
    public static StringRequest submitParentLeaveFormApi(Context context, VolleyBack callback, String parentId, String teacherId, String reason, String fromDate, String toDate) {
        return post(callback, IUrls.BASE_URL + "submit_parent_leave.php", "parent_id", parentId, "teacher_id", teacherId, "reason", reason, "from_date", fromDate, "to_date", toDate);
    }

    public static StringRequest getClassStudents(Context context, VolleyBack callback, String className) {
        return post(callback, IUrls.BASE_URL + "get_class_student_list.php", "class_name", className);
    }

    /**
     * Looks a student up by class_id and roll_no, unlike getStudentDetailsApi, which takes
     * student_id.
     */
    public static StringRequest getSingleStudentDetailsApi(Context context, VolleyBack callback, String classId, String rollNo) {
        return post(callback, IUrls.BASE_URL + "get_single_student_details.php", "class_id", classId, "roll_no", rollNo);
    }

    public static StringRequest marksHistory(Context context, VolleyBack callback, String className, String subject) {
        return post(callback, IUrls.BASE_URL + "get_marks_history.php", "class_name", className, "subject", subject);
    }

    /**
     * dateTaken narrows the marks to one test date, alongside class, teacher and subject.
     */
    public static StringRequest viewStudentMarks(Context context, VolleyBack callback, String className, String teacherId, String subject, String dateTaken) {
        return post(callback, IUrls.BASE_URL + "view_student_marks.php", "class_name", className, "teacher_id", teacherId, "subject", subject, "date_taken", dateTaken);
    }

    public static StringRequest addMarksVolley(Context context, VolleyBack callback, String teacherId, String className, String testTitle, String subject, String groupId) {
        return post(callback, IUrls.BASE_URL + "add_marks.php", "teacher_id", teacherId, "class_name", className, "test_title", testTitle, "subject", subject, "group_id", groupId);
    }

    /**
     * Marks for one student in one test; marks and outOf are strings, so any number formatting is
     * the caller's.
     */
    public static StringRequest addTestMarks(Context context, VolleyBack callback, String teacherId, String studentId, String className, String subject, String marks, String outOf, String testTitle, String dateTaken, String groupId) {
        return post(callback, IUrls.BASE_URL + "add_test_marks.php", "teacher_id", teacherId, "student_id", studentId, "class_name", className, "subject", subject, "marks", marks, "out_of", outOf, "test_title", testTitle, "date_taken", dateTaken, "group_id", groupId);
    }

    public static StringRequest addResultMarksVolley(Context context, VolleyBack callback, String teacherId, String subject, String examTitle) {
        return post(callback, IUrls.BASE_URL + "add_result_marks.php", "teacher_id", teacherId, "subject", subject, "exam_title", examTitle);
    }

    /**
     * Sends the same three fields as addResultMarksVolley plus outOf and marks, to a different
     * script.
     */
    public static StringRequest addExamMarks(Context context, VolleyBack callback, String teacherId, String subject, String examTitle, String outOf, String marks) {
        return post(callback, IUrls.BASE_URL + "add_exam_marks.php", "teacher_id", teacherId, "subject", subject, "exam_title", examTitle, "out_of", outOf, "marks", marks);
    }

    public static StringRequest singleTestStudent(Context context, VolleyBack callback, String subject, String groupId, String classId) {
        return post(callback, IUrls.BASE_URL + "single_test_student.php", "subject", subject, "group_id", groupId, "class_id", classId);
    }

    public static StringRequest showExamResult(Context context, VolleyBack callback, String exam, String subject, String groupId, String studentId) {
        return post(callback, IUrls.BASE_URL + "show_exam_result.php", "exam", exam, "subject", subject, "group_id", groupId, "student_id", studentId);
    }

    public static StringRequest checkAndInsertSyllabusApi(Context context, VolleyBack callback, String className, String subjectName, String chapterName) {
        return post(callback, IUrls.BASE_URL + "check_and_insert_syllabus.php", "class_name", className, "subject_name", subjectName, "chapter_name", chapterName);
    }

    /**
     * classIds is one string, as in sendNotice.
     */
    public static StringRequest getParentIdsApi(Context context, VolleyBack callback, String classIds) {
        return post(callback, IUrls.BASE_URL + "get_parent_ids.php", "class_ids", classIds);
    }

    /**
     * Field-less like examDropdown, as are the planning, activities and holidays calls below.
     */
    public static StringRequest getNewsListVolley(Context context, VolleyBack callback) {
        return post(callback, IUrls.BASE_URL + "get_news_list.php");
    }

    public static StringRequest getSyllabusData(Context context, VolleyBack callback, String className, String teacherId, String groupId) {
        return post(callback, IUrls.BASE_URL + "get_syllabus_data.php", "class_name", className, "teacher_id", teacherId, "group_id", groupId);
    }

    public static StringRequest getParentSyllabusData(Context context, VolleyBack callback, String className) {
        return post(callback, IUrls.BASE_URL + "get_parent_syllabus_data.php", "class_name", className);
    }

    public static StringRequest getPlanningListVolley(Context context, VolleyBack callback) {
        return post(callback, IUrls.BASE_URL + "get_planning_list.php");
    }

    public static StringRequest getActivitiesListVolley(Context context, VolleyBack callback) {
        return post(callback, IUrls.BASE_URL + "get_activities_list.php");
    }

    public static StringRequest getHolidaysListVolley(Context context, VolleyBack callback) {
        return post(callback, IUrls.BASE_URL + "get_holidays_list.php");
    }

    public static StringRequest listExamPortion(Context context, VolleyBack callback, String className, String subjectName, String term) {
        return post(callback, IUrls.BASE_URL + "list_exam_portion.php", "class_name", className, "subject_name", subjectName, "term", term);
    }

    public static StringRequest getAcademicsListVolley(Context context, VolleyBack callback, String className) {
        return post(callback, IUrls.BASE_URL + "get_academics_list.php", "class_name", className);
    }

    public static StringRequest getNoticeListVolley(Context context, VolleyBack callback, String classId, String teacherId) {
        return post(callback, IUrls.BASE_URL + "get_notice_list.php", "class_id", classId, "teacher_id", teacherId);
    }

    public static StringRequest getParentExamPortion(Context context, VolleyBack callback, String classId, String className, String groupId) {
        return post(callback, IUrls.BASE_URL + "get_parent_exam_portion.php", "class_id", classId, "class_name", className, "group_id", groupId);
    }

    public static StringRequest getTimeTable(Context context, VolleyBack callback, String className) {
        return post(callback, IUrls.BASE_URL + "get_timetable.php", "class_name", className);
    }

    /**
     * tableName is sent as a plain form value under table_name.
     */
    public static StringRequest getBehaviourList(Context context, VolleyBack callback, String studentId, String tableName) {
        return post(callback, IUrls.BASE_URL + "get_behaviour_list.php", "student_id", studentId, "table_name", tableName);
    }

    /**
     * Only form fields are sent, since a StringRequest carries no file part; uploadType and
     * tableName go as plain values.
     */
    public static StringRequest insertBehaviourWithoutImage(Context context, VolleyBack callback, String classId, String teacherId, String studentId, String rating, String remark, String uploadType, String tableName) {
        return post(callback, IUrls.BASE_URL + "upload_and_insert_behaviour.php", "class_id", classId, "teacher_id", teacherId, "student_id", studentId, "rating", rating, "remark", remark, "upload_type", uploadType, "table_name", tableName);
    }

    public static StringRequest getBehaviourCount(Context context, VolleyBack callback, String teacherId, String classId, String rollNo) {
        return post(callback, IUrls.BASE_URL + "get_behaviour_count.php", "teacher_id", teacherId, "class_id", classId, "roll_no", rollNo);
    }

    /**
     * The four ratings are sent as separate strings under their own keys.
     */
    public static StringRequest addOrUpdateBehaviour(Context context, VolleyBack callback, String teacherId, String classId, String rollNo, String discipline, String punctuality, String learningPower, String listening) {
        return post(callback, IUrls.BASE_URL + "add_or_update_behaviour.php", "teacher_id", teacherId, "class_id", classId, "roll_no", rollNo, "discipline", discipline, "punctuality", punctuality, "learning_power", learningPower, "listening", listening);
    }

    public static StringRequest addStudentRemark(Context context, VolleyBack callback, String teacherId, String classId, String rollNo, String remark) {
        return post(callback, IUrls.BASE_URL + "add_student_remark.php", "teacher_id", teacherId, "class_id", classId, "roll_no", rollNo, "remark", remark);
    }

    /**
     * Deletes by remarkId alone.
     */
    public static StringRequest deleteRemark(Context context, VolleyBack callback, String remarkId) {
        return post(callback, IUrls.BASE_URL + "delete_remark.php", "remark_id", remarkId);
    }

    public static StringRequest getListOfRemarks(Context context, VolleyBack callback, String teacherId, String classId, String rollNo) {
        return post(callback, IUrls.BASE_URL + "get_list_of_remarks.php", "teacher_id", teacherId, "class_id", classId, "roll_no", rollNo);
    }

    /**
     * Keyed by userId, classId and studentId rather than the teacher and roll-number trio
     * getListOfRemarks uses.
     */
    public static StringRequest getListOfSingleStudentRemarks(Context context, VolleyBack callback, String userId, String classId, String studentId) {
        return post(callback, IUrls.BASE_URL + "get_single_student_remarks.php", "user_id", userId, "class_id", classId, "student_id", studentId);
    }

    public static StringRequest getListOfTeacherRemarks(Context context, VolleyBack callback, String teacherId) {
        return post(callback, IUrls.BASE_URL + "get_teacher_remarks.php", "teacher_id", teacherId);
    }

    /**
     * Carries parent_id and goes to a separate script; sendComplain below sends student_ids in its
     * place, with the other five fields the same.
     */
    public static StringRequest sendParentComplain(Context context, VolleyBack callback, String className, String teacherId, String type, String topic, String parentId, String message) {
        return post(callback, IUrls.BASE_URL + "parent_upload_and_insert_complain.php", "class_name", className, "teacher_id", teacherId, "type", type, "topic", topic, "parent_id", parentId, "message", message);
    }

    public static StringRequest sendComplain(Context context, VolleyBack callback, String className, String teacherId, String type, String topic, String studentIds, String message) {
        return post(callback, IUrls.BASE_URL + "insert_complain.php", "class_name", className, "teacher_id", teacherId, "type", type, "topic", topic, "student_ids", studentIds, "message", message);
    }

    public static StringRequest getActivityListVolley(Context context, VolleyBack callback, String classId, String teacherId, String rollNo) {
        return post(callback, IUrls.BASE_URL + "get_class_activity_list.php", "class_id", classId, "teacher_id", teacherId, "roll_no", rollNo);
    }

    public static StringRequest studentAttendanceCount(Context context, VolleyBack callback, String classId, String rollNo) {
        return post(callback, IUrls.BASE_URL + "get_student_attendance_count.php", "class_id", classId, "roll_no", rollNo);
    }

    public static StringRequest getFollowUpList(Context context, VolleyBack callback, String teacherId) {
        return post(callback, IUrls.BASE_URL + "get_follow_up_list.php", "teacher_id", teacherId);
    }

    /**
     * status is "A" for done, "N" for not done.
     */
    public static StringRequest updateFollowUp(Context context, VolleyBack callback, String followUpId, String status) {
        // status is passed through without a check, so any other string reaches the server as is.
        return post(callback, IUrls.BASE_URL + "update_follow_up.php", "follow_up_id", followUpId, "status", status);
    }

    public static StringRequest getFollowUpHistory(Context context, VolleyBack callback, String teacherId) {
        return post(callback, IUrls.BASE_URL + "get_follow_up_history.php", "teacher_id", teacherId);
    }

    /**
     * keysAndValues alternate: form key, then its value.
     */
    static StringRequest post(final VolleyBack callback, String url, final String... keysAndValues) {
        // Volley calls these listeners on its delivery thread, the main thread by default, so a
        // callback may update views.
        return new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only replies that Volley counts as successful from their HTTP status reach the
                // callback.
                callback.onSuccessResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the callback is not called at all, so a screen waiting on it gets no
                // signal from this request.
                Log.e(TAG, "request failed: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Built anew on every call, so the form reflects keysAndValues at send time.
                // HashMap keeps no order, so fields may be sent in any order, and a repeated key
                // keeps its last value.
                Map<String, String> params = new HashMap<>();
                // Steps by two: index i is a key and i + 1 is its value. For example, ("class_id",
                // "16", "roll_no", "3") gives class_id=16 and roll_no=3. An odd-length array
                // throws ArrayIndexOutOfBoundsException at the last key.
                for (int i = 0; i < keysAndValues.length; i += 2) {
                    params.put(keysAndValues[i], keysAndValues[i + 1]);
                }
                // Volley form-encodes this map as the POST body; an empty map gives an empty body.
                return params;
            }
        };
    }
}
