/*
 * Part of the school server stand-in: school years, parents' notes and their review, the teacher's
 * comments on students, and one student's notes for a year and term.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class NotesApi {
    private final SchoolServer server;

    NotesApi(SchoolServer server) {
        this.server = server;
    }

    void register() {
        server.route("GET", "edu/app/parent/year", call -> server.data.getAsJsonArray("eduYears"));
        server.route("POST", "edu/app/teacher/getParentNotes", call -> page(call, "P", call.search().get("noteStatus").getAsString()));
        server.route("POST", "edu/app/teacher/getTeacherNotes", call -> page(call, "T", null));
        server.route("GET", "edu/app/teacher/approveNote", this::approve);
        server.route("POST", "edu/app/teacher/saveNote", this::save);
        server.route("POST", "edu/app/teacher/getNotes", this::studentNotes);
        server.route("POST", "edu/app/teacher/getParents", this::unreviewedCount);
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    /** The class's notes of one type, newest first; parents' by review status, the teacher's own. */
    private Object page(SchoolServer.Call call, String noteType, String noteStatus) throws SchoolServer.Refusal {
        JsonObject search = call.search();
        String classId = SchoolServer.text(search, "classId");
        server.teacherClass(call, classId);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject note : server.where("notes", "classId", classId)) {
            if (noteType.equals(SchoolServer.text(note, "noteType"))
                    && matches(noteStatus, SchoolServer.text(note, "noteStatus"))
                    && ("P".equals(noteType) || SchoolServer.text(call.teacher(), "id").equals(SchoolServer.text(note, "createBy")))
                    && matches(SchoolServer.text(search, "year"), SchoolServer.text(note, "eduYear"))
                    && matches(SchoolServer.text(search, "period"), SchoolServer.text(note, "period"))
                    && matches(SchoolServer.text(search, "studentId"), SchoolServer.text(note, "studentId"))) {
                rows.add(note);
            }
        }
        rows.sort((a, b) -> SchoolServer.text(b, "createTime").compareTo(SchoolServer.text(a, "createTime")));
        return SchoolServer.page(rows, call);
    }

    private Object approve(SchoolServer.Call call) throws SchoolServer.Refusal {
        JsonObject note = server.findById("notes", call.param("detailId"));
        if (note == null || !"P".equals(SchoolServer.text(note, "noteType"))) {
            throw new SchoolServer.Refusal("留言不存在");
        }
        server.teacherClass(call, SchoolServer.text(note, "classId"));
        note.addProperty("noteStatus", "Y");
        return null;
    }

    /** A new comment, or with the id of one of the teacher's comments, its new text. */
    private Object save(SchoolServer.Call call) throws SchoolServer.Refusal {
        JsonObject student = server.student(call, call.param("studentId"));
        String id = call.param("id");
        JsonObject note;
        if (id != null) {
            note = server.findById("notes", id);
            if (note == null || !SchoolServer.text(call.teacher(), "id").equals(SchoolServer.text(note, "createBy"))) {
                throw new SchoolServer.Refusal("评语不存在");
            }
        } else {
            note = new JsonObject();
            note.addProperty("id", server.newId("n"));
            note.addProperty("noteType", "T");
            note.addProperty("noteStatus", "Y");
            note.addProperty("createBy", SchoolServer.text(call.teacher(), "id"));
            note.addProperty("createName", SchoolServer.text(call.teacher(), "thName"));
            note.addProperty("createTime", SchoolServer.now());
            server.table("notes").add(note);
        }
        note.addProperty("studentId", SchoolServer.text(student, "id"));
        note.addProperty("studentName", SchoolServer.text(student, "stName"));
        for (String field : new String[]{"classId", "gradeId", "schoolId"}) {
            note.addProperty(field, SchoolServer.text(student, field));
        }
        note.addProperty("eduYear", call.param("eduYear"));
        note.addProperty("period", call.param("period"));
        note.addProperty("noteContent", call.param("noteContent"));
        return null;
    }

    /** How many parents' notes of the class wait for review, as a string. */
    private Object unreviewedCount(SchoolServer.Call call) throws SchoolServer.Refusal {
        JsonObject page = (JsonObject) page(call, "P", "N");
        return page.get("total").getAsString();
    }

    /** The teacher's and parents' notes on one student for a year and term; {} when there are none. */
    private Object studentNotes(SchoolServer.Call call) throws SchoolServer.Refusal {
        JsonObject student = server.student(call, call.param("studentId"));
        String year = call.param("year");
        String period = call.param("period");
        JsonArray details = new JsonArray();
        for (JsonObject note : server.where("notes", "studentId", SchoolServer.text(student, "id"))) {
            if (matches(year, SchoolServer.text(note, "eduYear")) && matches(period, SchoolServer.text(note, "period"))) {
                details.add(note);
            }
        }
        JsonObject result = new JsonObject();
        if (details.size() > 0) {
            result.addProperty("id", SchoolServer.text(student, "id") + "-" + year + "-" + period);
            result.addProperty("studentName", SchoolServer.text(student, "stName"));
            result.addProperty("eduYear", year);
            result.addProperty("periodName", "N".equals(period) ? "下学期" : "上学期");
            result.add("detailEntities", details);
        }
        return result;
    }
}
