/*
 * Part of the school server stand-in: news templates, publishing class news, the teacher's
 * published news and a template's news, and deleting one's own news.
 */
package schoolserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class NewsApi {
    private final SchoolServer server;

    NewsApi(SchoolServer server) {
        this.server = server;
    }

    void register() {
        server.route("GET", "edu/app/teacher/getUserTemplate", call -> server.where("templates", "schoolId", call.param("schoolId")));
        server.route("GET", "edu/app/teacher/getTemplate", call -> server.where("templates", "schoolId", call.param("schoolId")));
        server.route("POST", "edu/app/teacher/saveContent", this::save);
        server.route("POST", "edu/app/teacher/getMyContentPage", call -> list(call, true));
        server.route("POST", "edu/app/teacher/getContentPage", call -> list(call, false));
        server.route("GET", "edu/app/teacher/deleteContent", this::delete);
    }

    private Object save(SchoolServer.Call call) throws SchoolServer.Refusal {
        server.teacherClass(call, call.param("classId"));
        if (server.findById("templates", call.param("templateId")) == null) {
            throw new SchoolServer.Refusal("请选择模块");
        }
        String title = call.param("title");
        String images = call.param("imgUrl");
        if (title == null || title.trim().isEmpty() || images == null || images.isEmpty()) {
            throw new SchoolServer.Refusal("请输入标题并上传图片");
        }
        JsonObject content = new JsonObject();
        content.addProperty("id", server.newId("c"));
        for (String field : new String[]{"title", "content", "templateId", "schoolId", "gradeId", "classId", "status"}) {
            content.addProperty(field, call.param(field));
        }
        content.addProperty("imgUrls", images);
        content.addProperty("createBy", SchoolServer.text(call.teacher(), "id"));
        content.addProperty("publishTime", SchoolServer.now());
        content.addProperty("vieweds", "0");
        server.table("contents").add(content);
        return null;
    }

    /** The class's news, newest first: the teacher's own, or a template's (the school's too). */
    private Object list(SchoolServer.Call call, boolean mine) throws SchoolServer.Refusal {
        JsonObject search = call.search();
        String classId = SchoolServer.text(search, "classId");
        server.teacherClass(call, classId);
        String templateId = SchoolServer.text(search, "templateId");
        List<JsonObject> rows = new ArrayList<>();
        for (com.google.gson.JsonElement element : server.table("contents")) {
            JsonObject content = element.getAsJsonObject();
            String contentClass = SchoolServer.text(content, "classId");
            boolean match = mine
                    ? SchoolServer.text(call.teacher(), "id").equals(SchoolServer.text(content, "createBy")) && classId.equals(contentClass)
                    : SchoolServer.text(content, "templateId").equals(templateId) && (contentClass == null || classId.equals(contentClass));
            if (match) {
                JsonObject row = content.deepCopy();
                // The first picture is the thumbnail.
                row.addProperty("imgUrl", SchoolServer.text(content, "imgUrls").split(";")[0]);
                rows.add(row);
            }
        }
        rows.sort((a, b) -> SchoolServer.text(b, "publishTime").compareTo(SchoolServer.text(a, "publishTime")));
        return SchoolServer.page(rows, call);
    }

    private Object delete(SchoolServer.Call call) throws SchoolServer.Refusal {
        JsonObject content = server.findById("contents", call.param("id"));
        if (content == null || !SchoolServer.text(call.teacher(), "id").equals(SchoolServer.text(content, "createBy"))) {
            throw new SchoolServer.Refusal("只能删除自己发布的内容");
        }
        server.table("contents").remove(content);
        return null;
    }
}
