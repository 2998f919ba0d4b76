/*
 * Part of the school server stand-in: the hotline, the teacher's own profile, and system messages
 * with who has read them.
 */
package schoolserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class MeApi {
    private final SchoolServer server;

    MeApi(SchoolServer server) {
        this.server = server;
    }

    void register() {
        server.route("GET", "platform/app/parent/getHotline", call -> server.data.getAsJsonObject("hotline"));
        server.route("POST", "platform/app/teacher/updateUser", this::updateUser);
        server.route("POST", "platform/app/msg/teacher/searchPage", call -> SchoolServer.page(messages(call), call));
        server.route("POST", "platform/app/sysmsgbrowse/teacher/save", this::read);
        server.route("GET", "platform/app/sysmsgbrowse/teacher/getUnView", this::unread);
        server.route("POST", "platform/app/brand/version/getLasest", this::latestVersion);
    }

    private Object updateUser(SchoolServer.Call call) throws SchoolServer.Refusal {
        JsonObject user = call.teacher().getAsJsonObject("userObj");
        if (!SchoolServer.text(user, "id").equals(call.param("id"))) {
            throw new SchoolServer.Refusal("只能修改自己的资料");
        }
        String name = call.param("name");
        if (name == null || name.trim().isEmpty()) {
            throw new SchoolServer.Refusal("名称不可为空");
        }
        user.addProperty("name", name);
        user.addProperty("avatar", call.param("avatar"));
        user.addProperty("sex", call.param("sex"));
        return null;
    }

    private static String userId(SchoolServer.Call call) throws SchoolServer.Refusal {
        return SchoolServer.text(call.teacher().getAsJsonObject("userObj"), "id");
    }

    private boolean isRead(String msgId, String userId) {
        for (JsonObject view : server.where("msgViews", "msgId", msgId)) {
            if (userId.equals(SchoolServer.text(view, "userId"))) {
                return true;
            }
        }
        return false;
    }

    /** The messages, newest first, each with its page address and whether this user read it. */
    private List<JsonObject> messages(SchoolServer.Call call) throws SchoolServer.Refusal {
        String userId = userId(call);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : server.table("messages")) {
            JsonObject message = element.getAsJsonObject().deepCopy();
            message.addProperty("url", "http://" + call.host + "/notice.html?id=" + SchoolServer.text(message, "id"));
            message.addProperty("isView", isRead(SchoolServer.text(message, "id"), userId) ? "Y" : "N");
            rows.add(message);
        }
        rows.sort((a, b) -> SchoolServer.text(b, "createTime").compareTo(SchoolServer.text(a, "createTime")));
        return rows;
    }

    private Object read(SchoolServer.Call call) throws SchoolServer.Refusal {
        String msgId = call.param("msgId");
        if (server.findById("messages", msgId) == null) {
            throw new SchoolServer.Refusal("消息不存在");
        }
        if (!isRead(msgId, userId(call))) {
            JsonObject view = new JsonObject();
            view.addProperty("msgId", msgId);
            view.addProperty("userId", userId(call));
            server.table("msgViews").add(view);
        }
        return null;
    }

    /** The newest app version, with the address of its APK. */
    private Object latestVersion(SchoolServer.Call call) {
        JsonObject version = server.data.getAsJsonObject("appVersion").deepCopy();
        version.addProperty("apkUrl", "http://" + call.host + "/files/" + SchoolServer.text(version, "apkFile"));
        return version;
    }

    /** How many messages this user has not read, as a string. */
    private Object unread(SchoolServer.Call call) throws SchoolServer.Refusal {
        int count = 0;
        for (JsonObject message : messages(call)) {
            if ("N".equals(SchoolServer.text(message, "isView"))) {
                count++;
            }
        }
        return String.valueOf(count);
    }
}
