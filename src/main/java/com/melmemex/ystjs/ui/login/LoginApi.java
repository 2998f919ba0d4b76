/*
 * getUser requests the teacher-info endpoint and turns the untyped response data into a
 * TeacherEntity by a Gson round trip. It stores the entity in UserManager only when parsing yields
 * an object, and leaves errors to the base callback.
 */
package com.melmemex.ystjs.ui.login;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.melmemex.ystjs.api.HttpApi;
import com.melmemex.ystjs.bean.TeacherEntity;
import com.melmemex.ystjs.callback.JsonCallback;
import com.melmemex.ystjs.callback.model.MyResponse;
import com.melmemex.ystjs.callback.model.UrlSet;
import com.melmemex.ystjs.instance.UserManager;

public class LoginApi {
    public static void getUser(String token) {
        HttpApi.get(UrlSet.GET_TEACHER_INFO, null, new JsonCallback<MyResponse>() {
            @Override
            public void onSuccess(final Response<MyResponse> response) {
                super.onSuccess(response);
                // Serialising getData() back to JSON lets Gson rebuild it as a typed
                // TeacherEntity.
                TeacherEntity teacherEntity = new Gson().fromJson(new Gson().toJson(response.body().getData()), new TypeToken<TeacherEntity>() {
                }.getType());
                if (teacherEntity != null) {
                    UserManager.getInstance().setTeacherEntity(teacherEntity);
                }


            }

            @Override
            public void onError(final Response<MyResponse> response) {
                super.onError(response);
            }
        });
    }

    public interface TeacherCall {


    }
}
