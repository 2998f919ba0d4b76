/*
 * Part of the school server stand-in: photo albums with parents' comments, and the class photos
 * (the class's banner pictures) with their deletion.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class AlbumApi {
    private final SchoolServer server;

    AlbumApi(SchoolServer server) {
        this.server = server;
    }

    void register() {
        server.route("GET", "school/app/teacher/getThClass", call -> call.teacher().getAsJsonArray("list"));
        server.route("POST", "edu/app/photoalbum/save", this::saveAlbum);
        server.route("POST", "edu/app/photoalbum/searchByPage", this::albums);
        server.route("POST", "edu/app/photoalbum/getCommentList", call -> {
            call.teacher();
            return SchoolServer.page(comments(call.param("photoAlbumId")), call);
        });
        server.route("GET", "edu/app/photoalbum/getInfo", this::info);
        server.route("GET", "edu/app/photoalbum/delAlbumComment", this::deleteComment);
        server.route("GET", "edu/app/photoalbum/delAlbum", this::deleteAlbum);
        server.route("POST", "edu/app/teacher/saveClassPhoto", this::saveClassPhotos);
        server.route("POST", "edu/app/teacher/getMyBanner", this::classPhotos);
        server.route("POST", "edu/app/teacher/deleteBanners", this::deleteClassPhotos);
        server.route("POST", "edu/app/teacher/getBanner", call -> {
            server.teacherClass(call, call.param("classId"));
            return server.where("banners", "classId", call.param("classId"));
        });
    }

    private static String userId(SchoolServer.Call call) throws SchoolServer.Refusal {
        return SchoolServer.text(call.teacher().getAsJsonObject("userObj"), "id");
    }

    private Object saveAlbum(SchoolServer.Call call) throws SchoolServer.Refusal {
        String title = call.param("titile");
        String classIds = call.param("classIds");
        JsonArray files = call.body.getAsJsonArray("fileList");
        if (title == null || title.trim().isEmpty() || classIds == null || files == null || files.size() == 0) {
            throw new SchoolServer.Refusal("请填写标题、选择班级并上传照片");
        }
        for (String classId : classIds.split(",")) {
            server.teacherClass(call, classId);
        }
        JsonObject album = new JsonObject();
        album.addProperty("id", server.newId("a"));
        album.addProperty("titile", title);
        album.addProperty("classIds", classIds);
        album.addProperty("classNames", call.param("classNames"));
        album.addProperty("createBy", userId(call));
        album.addProperty("createByName", SchoolServer.text(call.teacher(), "thName"));
        album.addProperty("createTime", SchoolServer.now());
        album.addProperty("zans", 0);
        album.add("fileList", files);
        server.table("albums").add(album);
        return null;
    }

    /** The album with its comment count. */
    private JsonObject withCount(JsonObject album) {
        JsonObject row = album.deepCopy();
        row.addProperty("comments", comments(SchoolServer.text(album, "id")).size());
        return row;
    }

    /** The teacher's albums, newest first, by title and by a day range. */
    private Object albums(SchoolServer.Call call) throws SchoolServer.Refusal {
        String title = call.param("title");
        String start = call.param("stime");
        String end = call.param("etime");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject album : server.where("albums", "createBy", userId(call))) {
            String created = SchoolServer.text(album, "createTime");
            if ((title == null || SchoolServer.text(album, "titile").contains(title))
                    && (start == null || created.compareTo(start) >= 0)
                    && (end == null || created.compareTo(end + " 23:59:59") <= 0)) {
                rows.add(withCount(album));
            }
        }
        rows.sort((a, b) -> SchoolServer.text(b, "createTime").compareTo(SchoolServer.text(a, "createTime")));
        return SchoolServer.page(rows, call);
    }

    private List<JsonObject> comments(String albumId) {
        List<JsonObject> rows = server.where("albumComments", "photoAlbumId", albumId);
        rows.sort((a, b) -> SchoolServer.text(b, "createTime").compareTo(SchoolServer.text(a, "createTime")));
        return rows;
    }

    private JsonObject ownAlbum(SchoolServer.Call call, String id) throws SchoolServer.Refusal {
        JsonObject album = server.findById("albums", id);
        if (album == null || !userId(call).equals(SchoolServer.text(album, "createBy"))) {
            throw new SchoolServer.Refusal("相册不存在");
        }
        return album;
    }

    private Object info(SchoolServer.Call call) throws SchoolServer.Refusal {
        return withCount(ownAlbum(call, call.param("id")));
    }

    private Object deleteComment(SchoolServer.Call call) throws SchoolServer.Refusal {
        ownAlbum(call, call.param("albumId"));
        JsonObject comment = server.findById("albumComments", call.param("commentId"));
        if (comment == null || !call.param("albumId").equals(SchoolServer.text(comment, "photoAlbumId"))) {
            throw new SchoolServer.Refusal("评论不存在");
        }
        server.table("albumComments").remove(comment);
        return null;
    }

    private Object deleteAlbum(SchoolServer.Call call) throws SchoolServer.Refusal {
        JsonObject album = ownAlbum(call, call.param("id"));
        server.table("albums").remove(album);
        server.table("albumComments").getAsJsonArray().asList()
                .removeIf(comment -> SchoolServer.text(comment.getAsJsonObject(), "photoAlbumId").equals(SchoolServer.text(album, "id")));
        return null;
    }

    /** Each picture becomes a class photo of each chosen class. */
    private Object saveClassPhotos(SchoolServer.Call call) throws SchoolServer.Refusal {
        JsonArray classIds = call.body.getAsJsonArray("classIds");
        JsonArray images = call.body.getAsJsonArray("imgUrls");
        if (classIds == null || images == null || classIds.size() == 0 || images.size() == 0) {
            throw new SchoolServer.Refusal("请选择班级并上传照片");
        }
        for (JsonElement classId : classIds) {
            JsonObject cls = server.teacherClass(call, classId.getAsString());
            for (JsonElement image : images) {
                JsonObject photo = new JsonObject();
                photo.addProperty("id", server.newId("b"));
                photo.add("schoolId", cls.get("schoolId"));
                photo.add("gradeId", cls.get("gradeId"));
                photo.add("classId", cls.get("classId"));
                photo.addProperty("titile", call.param("titile"));
                photo.add("imgUrl", image);
                photo.addProperty("showType", "T1");
                // Not "createTime": the banner is read with Gson's default date format.
                photo.addProperty("addTime", SchoolServer.now());
                server.table("banners").add(photo);
            }
        }
        return null;
    }

    private Object classPhotos(SchoolServer.Call call) throws SchoolServer.Refusal {
        String classId = SchoolServer.text(call.search(), "classId");
        server.teacherClass(call, classId);
        List<JsonObject> rows = server.where("banners", "classId", classId);
        rows.sort((a, b) -> SchoolServer.text(b, "addTime").compareTo(SchoolServer.text(a, "addTime")));
        return SchoolServer.page(rows, call);
    }

    private Object deleteClassPhotos(SchoolServer.Call call) throws SchoolServer.Refusal {
        JsonArray ids = call.body.getAsJsonArray("ids");
        if (ids == null || ids.size() == 0) {
            throw new SchoolServer.Refusal("当前无选择项");
        }
        List<JsonObject> photos = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject photo = server.findById("banners", id.getAsString());
            if (photo == null) {
                throw new SchoolServer.Refusal("照片不存在");
            }
            server.teacherClass(call, SchoolServer.text(photo, "classId"));
            photos.add(photo);
        }
        for (JsonObject photo : photos) {
            server.table("banners").remove(photo);
        }
        return null;
    }
}
