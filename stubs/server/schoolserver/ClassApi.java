/*
 * Part of the school server stand-in: the teacher's class and its students, a student's record,
 * courses, exam types and scores, and students' going out of school.
 */
package schoolserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class ClassApi {
    private final SchoolServer server;

    ClassApi(SchoolServer server) {
        this.server = server;
    }

    void register() {
        server.route("GET", "school/app/teacher/selectMyClass", this::myClass);
        server.route("GET", "school/app/teacher/searchById", call -> server.student(call, call.param("id")));
        server.route("POST", "mdm/app/course/searchByParam", call -> server.where("courses", "schoolId", call.param("schoolId")));
        server.route("GET", "edu/app/parent/getTypeList", call -> server.where("examTypes", "schoolId", call.param("schoolId")));
        server.route("POST", "edu/app/teacher/getScore", this::scores);
        server.route("POST", "school/app/teacher/getStuOutPage", this::outOfSchool);
    }

    private Object myClass(SchoolServer.Call call) throws SchoolServer.Refusal {
        JsonObject cls = server.teacherClass(call, call.param("classId"));
        List<JsonObject> students = server.where("students", "classId", call.param("classId"));
        JsonObject result = new JsonObject();
        result.addProperty("fullName", SchoolServer.text(cls, "gradeName") + SchoolServer.text(cls, "className"));
        result.addProperty("students", String.valueOf(students.size()));
        result.add("list", SchoolServer.GSON.toJsonTree(students));
        return result;
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    /** A student's scores narrowed by year, term, exam type and course, with the class rank. */
    private Object scores(SchoolServer.Call call) throws SchoolServer.Refusal {
        server.student(call, call.param("studentId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject score : server.where("scores", "studentId", call.param("studentId"))) {
            if (matches(call.param("year"), SchoolServer.text(score, "eduYear"))
                    && matches(call.param("period"), SchoolServer.text(score, "period"))
                    && matches(call.param("opttype"), SchoolServer.text(score, "opttype"))
                    && matches(call.param("courseId"), SchoolServer.text(score, "courseId"))) {
                rows.add(score);
            }
        }
        return rows;
    }

    /** The class's going-out records of one day, earliest first. */
    private Object outOfSchool(SchoolServer.Call call) throws SchoolServer.Refusal {
        JsonObject search = call.search();
        String classId = SchoolServer.text(search, "classId");
        server.teacherClass(call, classId);
        String day = SchoolServer.text(search, "dateStr");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject record : server.where("outRecords", "classId", classId)) {
            if (day != null && SchoolServer.text(record, "outTime").startsWith(day)) {
                JsonObject student = server.findById("students", SchoolServer.text(record, "studentId"));
                JsonObject row = record.deepCopy();
                row.add("studentName", student.get("stName"));
                row.add("gradeName", student.get("gradeName"));
                row.add("className", student.get("className"));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> SchoolServer.text(a, "outTime").compareTo(SchoolServer.text(b, "outTime")));
        return SchoolServer.page(rows, call);
    }
}
