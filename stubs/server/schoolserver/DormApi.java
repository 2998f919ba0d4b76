/*
 * Part of the school server stand-in: dormitories and rooms, class and dorm attendance computed from
 * the sign-in records and leave, dorm patrols with their points, and students' scores.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class DormApi {
    private final SchoolServer server;

    DormApi(SchoolServer server) {
        this.server = server;
    }

    void register() {
        server.route("GET", "school/app/dormitory/searchListById", this::dormitories);
        server.route("GET", "school/app/teacher/getRoomsByDormId", call -> server.where("rooms", "dormId", call.param("dormId")));
        server.route("GET", "school/app/teacher/searchStudentsByRoomId", call -> server.where("students", "roomId", call.param("roomId")));
        server.route("GET", "school/app/getAttendance", call -> server.data.getAsJsonArray("attendanceTimes"));
        server.route("POST", "school/app/teacher/getStuInoutPage", this::classAttendance);
        server.route("POST", "school/app/dormAdmin/dormGetStuInoutPage", this::dormAttendance);
        server.route("POST", "school/app/teacher/savePatrolDorm", this::savePatrol);
        server.route("GET", "school/app/teacher/searchStudentRoom", this::boarders);
        server.route("GET", "school/app/teacher/studentDetail", this::studentDetail);
        server.route("GET", "school/app/teacher/getPatrolDetail", this::patrolDetail);
    }

    /** The buildings the signed-in teacher looks after. */
    private Object dormitories(SchoolServer.Call call) throws SchoolServer.Refusal {
        String teacherId = SchoolServer.text(call.teacher(), "id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : server.table("dormitories")) {
            if (row.getAsJsonObject().getAsJsonArray("teacherIds").toString().contains("\"" + teacherId + "\"")) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The chosen attendance time, or the first one. */
    private String timeType(SchoolServer.Call call) {
        String type = call.param("schoolInoutType");
        return type != null ? type : server.data.getAsJsonArray("attendanceTimes").get(0).getAsJsonObject().get("timeType").getAsString();
    }

    private JsonObject sign(String studentId, String timeType) {
        for (JsonObject sign : server.where("signs", "studentId", studentId)) {
            if (timeType.equals(SchoolServer.text(sign, "timeType"))) {
                return sign;
            }
        }
        return null;
    }

    /** An agreed leave of the student that covers the present moment. */
    private JsonObject leaveNow(String studentId) {
        String now = SchoolServer.now();
        for (JsonObject leave : server.where("leaves", "studentId", studentId)) {
            if ("Y".equals(SchoolServer.text(leave, "status"))
                    && SchoolServer.text(leave, "startTime").compareTo(now) <= 0
                    && SchoolServer.text(leave, "endTime").compareTo(now) >= 0) {
                return leave;
            }
        }
        return null;
    }

    private static JsonObject row(JsonObject student, JsonObject sign) {
        JsonObject row = new JsonObject();
        row.addProperty("studentName", SchoolServer.text(student, "stName"));
        row.addProperty("idcard", SchoolServer.text(student, "stCard"));
        row.addProperty("roomName", SchoolServer.text(student, "roomName"));
        row.addProperty("gradeName", SchoolServer.text(student, "gradeName"));
        row.addProperty("className", SchoolServer.text(student, "className"));
        if (sign != null) {
            row.add("createTime", sign.get("createTime"));
            row.add("body", sign.get("body"));
            row.add("isError", sign.get("isError"));
        }
        return row;
    }

    /** Signed, unsigned and (with leave) on-leave lists with their counts, as strings. */
    private JsonObject attendance(List<JsonObject> students, String timeType, boolean withLeave) {
        JsonArray signed = new JsonArray();
        JsonArray unsigned = new JsonArray();
        JsonArray onLeave = new JsonArray();
        for (JsonObject student : students) {
            JsonObject sign = sign(SchoolServer.text(student, "id"), timeType);
            JsonObject leave = withLeave ? leaveNow(SchoolServer.text(student, "id")) : null;
            if (sign != null) {
                signed.add(row(student, sign));
            } else if (leave != null) {
                JsonObject row = row(student, null);
                row.add("startTime", leave.get("startTime"));
                row.add("endTime", leave.get("endTime"));
                onLeave.add(row);
            } else {
                unsigned.add(row(student, null));
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("signedNum", String.valueOf(signed.size()));
        result.addProperty("signedunNum", String.valueOf(unsigned.size()));
        result.add("signedList", signed);
        result.add("signedunList", unsigned);
        if (withLeave) {
            result.addProperty("leaveNum", String.valueOf(onLeave.size()));
            result.add("leaveList", onLeave);
        }
        return result;
    }

    private Object classAttendance(SchoolServer.Call call) throws SchoolServer.Refusal {
        String classId = call.param("classId");
        server.teacherClass(call, classId);
        return attendance(server.where("students", "classId", classId), timeType(call), false);
    }

    private Object dormAttendance(SchoolServer.Call call) throws SchoolServer.Refusal {
        JsonObject dorm = server.findById("dormitories", call.param("dormId"));
        if (dorm == null || !((List<?>) dormitories(call)).contains(dorm)) {
            throw new SchoolServer.Refusal("请选择宿舍楼");
        }
        return attendance(server.where("students", "dormId", call.param("dormId")), timeType(call), true);
    }

    private Object savePatrol(SchoolServer.Call call) throws SchoolServer.Refusal {
        JsonObject room = server.findById("rooms", call.param("roomId"));
        if (room == null || !SchoolServer.text(room, "dormId").equals(call.param("dormId"))) {
            throw new SchoolServer.Refusal("请选择宿舍");
        }
        JsonArray details = call.body.getAsJsonArray("detailEntities");
        if (details == null || details.size() == 0) {
            throw new SchoolServer.Refusal("当前宿舍没有学生");
        }
        JsonObject patrol = new JsonObject();
        patrol.addProperty("id", server.newId("p"));
        patrol.addProperty("roomId", SchoolServer.text(room, "id"));
        patrol.addProperty("content", call.param("content"));
        patrol.addProperty("reportTime", SchoolServer.now());
        JsonArray pictures = new JsonArray();
        String text = call.param("pictures");
        for (String picture : text == null ? new String[0] : text.split("#")) {
            if (!picture.isEmpty()) {
                pictures.add(picture);
            }
        }
        patrol.add("pictures", pictures);
        for (JsonElement element : details) {
            JsonObject detail = element.getAsJsonObject();
            JsonObject student = server.findById("students", SchoolServer.text(detail, "studentId"));
            int score = SchoolServer.parseInt(SchoolServer.text(detail, "ptScore"), -1);
            int type = SchoolServer.parseInt(SchoolServer.text(detail, "ptType"), 0);
            if (student == null || !SchoolServer.text(room, "id").equals(SchoolServer.text(student, "roomId"))
                    || score < 0 || type != 1 && type != 2) {
                throw new SchoolServer.Refusal("评分信息错误");
            }
        }
        for (JsonElement element : details) {
            JsonObject detail = element.getAsJsonObject();
            JsonObject student = server.findById("students", SchoolServer.text(detail, "studentId"));
            int score = SchoolServer.parseInt(SchoolServer.text(detail, "ptScore"), 0);
            int type = SchoolServer.parseInt(SchoolServer.text(detail, "ptType"), 0);
            JsonObject record = new JsonObject();
            record.addProperty("id", server.newId("pd"));
            record.addProperty("patrolId", SchoolServer.text(patrol, "id"));
            record.addProperty("studentId", SchoolServer.text(student, "id"));
            record.addProperty("ptScore", score);
            record.addProperty("ptType", type);
            record.addProperty("patrolContent", SchoolServer.text(patrol, "content"));
            record.addProperty("reportTime", SchoolServer.text(patrol, "reportTime"));
            server.table("patrolDetails").add(record);
            student.addProperty("ptScore", student.get("ptScore").getAsInt() + (type == 1 ? score : -score));
        }
        server.table("patrols").add(patrol);
        return null;
    }

    /** The class's boarders with their rooms and scores. */
    private Object boarders(SchoolServer.Call call) throws SchoolServer.Refusal {
        String classId = call.param("classId");
        server.teacherClass(call, classId);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject student : server.where("students", "classId", classId)) {
            if ("2".equals(SchoolServer.text(student, "stType"))) {
                rows.add(student);
            }
        }
        return rows;
    }

    /** A student's patrol points, newest first. */
    private Object studentDetail(SchoolServer.Call call) {
        List<JsonObject> rows = server.where("patrolDetails", "studentId", call.param("studentId"));
        rows.sort((a, b) -> SchoolServer.text(b, "reportTime").compareTo(SchoolServer.text(a, "reportTime")));
        return rows;
    }

    private Object patrolDetail(SchoolServer.Call call) throws SchoolServer.Refusal {
        JsonObject detail = server.findById("patrolDetails", call.param("id"));
        if (detail == null) {
            throw new SchoolServer.Refusal("记录不存在");
        }
        JsonObject patrol = server.findById("patrols", SchoolServer.text(detail, "patrolId"));
        JsonObject student = server.findById("students", SchoolServer.text(detail, "studentId"));
        JsonObject room = server.findById("rooms", SchoolServer.text(patrol, "roomId"));
        JsonObject result = new JsonObject();
        result.addProperty("studentName", SchoolServer.text(student, "stName"));
        result.addProperty("studentCard", SchoolServer.text(student, "stCard"));
        result.addProperty("dormName", SchoolServer.text(server.findById("dormitories", SchoolServer.text(room, "dormId")), "name"));
        result.addProperty("roomName", SchoolServer.text(room, "name"));
        result.add("reportTime", detail.get("reportTime"));
        result.add("content", patrol.get("content"));
        result.add("ptType", detail.get("ptType"));
        result.add("ptScore", detail.get("ptScore"));
        result.add("pictures", patrol.get("pictures"));
        return result;
    }
}
