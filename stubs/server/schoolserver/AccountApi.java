/*
 * Part of the school server stand-in: sign-in, the signed-in teacher, SMS codes, and changing the
 * password and the phone.
 */
package schoolserver;

import com.google.gson.JsonObject;

class AccountApi {
    private final SchoolServer server;

    AccountApi(SchoolServer server) {
        this.server = server;
    }

    void register() {
        server.route("POST", "uaa/oauth/teacherLogin", this::login);
        server.route("GET", "school/app/teacher/getByToken", call -> teacherView(call.teacher()));
        server.route("GET", "aliyun/mobile_code_send/sendCodeYun", this::sendCode);
        server.route("POST", "platform/app/teacher/updatePassword", this::updatePassword);
        server.route("POST", "platform/app/teacher/updateMobile", this::updateMobile);
    }

    private JsonObject byMobile(String mobile) {
        for (com.google.gson.JsonElement row : server.table("teachers")) {
            JsonObject teacher = row.getAsJsonObject();
            if (mobile != null && mobile.equals(SchoolServer.text(teacher.getAsJsonObject("userObj"), "mobile"))) {
                return teacher;
            }
        }
        return null;
    }

    private Object login(SchoolServer.Call call) throws SchoolServer.Refusal {
        JsonObject teacher = byMobile(call.param("mobile"));
        if (teacher == null || !SchoolServer.text(teacher, "password").equals(call.param("password"))) {
            throw new SchoolServer.Refusal("手机号或密码错误");
        }
        return server.newToken(SchoolServer.text(teacher, "id"));
    }

    /** The teacher as the app reads it, without the password. */
    static JsonObject teacherView(JsonObject teacher) {
        JsonObject view = teacher.deepCopy();
        view.remove("password");
        return view;
    }

    private Object sendCode(SchoolServer.Call call) throws SchoolServer.Refusal {
        String mobile = call.param("mobile");
        String type = call.param("type");
        if ("upmobile".equals(type)) {
            call.teacher();
            if (byMobile(mobile) != null) {
                throw new SchoolServer.Refusal("该手机号已被使用");
            }
        } else if ("forget".equals(type) || "uppwd".equals(type)) {
            if (byMobile(mobile) == null) {
                throw new SchoolServer.Refusal("该手机号未注册");
            }
        } else {
            throw new SchoolServer.Refusal("验证码类型错误");
        }
        server.sendCode(mobile, type);
        return null;
    }

    private Object updatePassword(SchoolServer.Call call) throws SchoolServer.Refusal {
        String mobile = call.param("mobile");
        String code = call.param("code");
        JsonObject teacher = byMobile(mobile);
        if (teacher == null || !(server.useCode(mobile, "forget", code) || server.useCode(mobile, "uppwd", code))) {
            throw new SchoolServer.Refusal("验证码错误");
        }
        teacher.addProperty("password", call.param("password"));
        server.dropTokens(SchoolServer.text(teacher, "id"));
        return null;
    }

    private Object updateMobile(SchoolServer.Call call) throws SchoolServer.Refusal {
        JsonObject teacher = call.teacher();
        JsonObject user = teacher.getAsJsonObject("userObj");
        String mobile = call.param("mobile");
        if (!SchoolServer.text(user, "mobile").equals(call.param("oldMobile"))) {
            throw new SchoolServer.Refusal("原手机号不符");
        }
        if (!server.useCode(mobile, "upmobile", call.param("code"))) {
            throw new SchoolServer.Refusal("验证码错误");
        }
        user.addProperty("mobile", mobile);
        teacher.addProperty("thMobile", mobile);
        server.dropTokens(SchoolServer.text(teacher, "id"));
        return null;
    }
}
