/*
 * Part of the school server stand-in: parents' leave requests and their review, the leave a
 * teacher files for a student, and the class's students for the student picker.
 */
package schoolserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class LeaveApi {
    private final SchoolServer server;

    LeaveApi(SchoolServer server) {
        this.server = server;
    }

    void register() {
        server.route("POST", "edu/app/teacher/getParentLeaves", call -> leaves(call, "P"));
        server.route("POST", "edu/app/teacher/getStudentLeaves", call -> leaves(call, "T"));
        server.route("POST", "edu/app/teacher/checkLeave", this::check);
        server.route("POST", "edu/app/teacher/saveLeave", this::save);
        server.route("GET", "school/app/teacher/searchStudent", this::students);
    }

    /** A class's leave, newest first: asked by parents ("P") or filed by this teacher ("T"). */
    private Object leaves(SchoolServer.Call call, String userType) throws SchoolServer.Refusal {
        JsonObject search = call.search();
        String classId = SchoolServer.text(search, "classId");
        server.teacherClass(call, classId);
        String studentId = SchoolServer.text(search, "studentId");
        String start = SchoolServer.text(search, "startTime");
        String end = SchoolServer.text(search, "endTime");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject leave : server.where("leaves", "classId", classId)) {
            if (!userType.equals(SchoolServer.text(leave, "userType"))
                    || "T".equals(userType) && !SchoolServer.text(call.teacher(), "id").equals(SchoolServer.text(leave, "teacherId"))
                    || studentId != null && !studentId.isEmpty() && !studentId.equals(SchoolServer.text(leave, "studentId"))
                    || start != null && !start.isEmpty() && SchoolServer.text(leave, "endTime").compareTo(start) < 0
                    || end != null && !end.isEmpty() && SchoolServer.text(leave, "startTime").compareTo(end) > 0) {
                continue;
            }
            rows.add(leave);
        }
        rows.sort((a, b) -> SchoolServer.text(b, "createTime").compareTo(SchoolServer.text(a, "createTime")));
        return SchoolServer.page(rows, call);
    }

    private Object check(SchoolServer.Call call) throws SchoolServer.Refusal {
        JsonObject leave = server.findById("leaves", call.param("id"));
        if (leave == null) {
            throw new SchoolServer.Refusal("请假记录不存在");
        }
        server.teacherClass(call, SchoolServer.text(leave, "classId"));
        if (!"N".equals(SchoolServer.text(leave, "status"))) {
            throw new SchoolServer.Refusal("该请假已审批");
        }
        String status = call.param("status");
        if (!"Y".equals(status) && !"R".equals(status)) {
            throw new SchoolServer.Refusal("审批状态错误");
        }
        leave.addProperty("status", status);
        leave.addProperty("reason", call.param("reason"));
        return null;
    }

    private Object save(SchoolServer.Call call) throws SchoolServer.Refusal {
        JsonObject student = server.student(call, call.param("studentId"));
        String start = call.param("startTime");
        String end = call.param("endTime");
        if (start == null || end == null || end.compareTo(start) <= 0) {
            throw new SchoolServer.Refusal("请假时间错误");
        }
        JsonObject leave = new JsonObject();
        leave.addProperty("id", server.newId("l"));
        leave.addProperty("studentId", SchoolServer.text(student, "id"));
        leave.addProperty("studentName", SchoolServer.text(student, "stName"));
        leave.addProperty("classId", SchoolServer.text(student, "classId"));
        leave.addProperty("content", call.param("content"));
        leave.addProperty("startTime", start);
        leave.addProperty("endTime", end);
        leave.addProperty("status", "Y");
        leave.addProperty("userType", "T");
        leave.addProperty("teacherId", SchoolServer.text(call.teacher(), "id"));
        leave.addProperty("parentName", SchoolServer.text(call.teacher(), "thName"));
        leave.addProperty("submitTime", SchoolServer.now());
        leave.addProperty("createTime", SchoolServer.now());
        server.table("leaves").add(leave);
        return null;
    }

    /** The class's students whose number and name contain the given ones. */
    private Object students(SchoolServer.Call call) throws SchoolServer.Refusal {
        String classId = call.param("classId");
        server.teacherClass(call, classId);
        String sno = call.param("stSno");
        String name = call.param("stName");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject student : server.where("students", "classId", classId)) {
            if ((sno == null || SchoolServer.text(student, "stSno").contains(sno))
                    && (name == null || SchoolServer.text(student, "stName").contains(name))) {
                rows.add(student);
            }
        }
        return rows;
    }
}
