/*
 * Receives the picture selector's result for ClassActivityFragment and passes each picked image's
 * compressed file to its compress method, in selection order.
 */
package com.melmemex.ystjs.ui.activity;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.melmemex.basemodule.log.KLog;
import com.melmemex.basemodule.utils.Utils;

import java.io.File;
import java.util.List;

class ImageResultCallback implements OnResultCallbackListener<LocalMedia> {
    private final ClassActivityFragment fragment;

    ImageResultCallback(ClassActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final List<LocalMedia> result) {
        // An empty result returns at once, and cancelling does nothing.
        if(Utils.isEmpty(result)){
            return;
        }

        for(int i=0;i<result.size();i++){
            LocalMedia media = result.get(i);
            KLog.i(media.getCompressPath());
            fragment.compress(new File(media.getCompressPath()));
        }


    }

    @Override
    public void onCancel() {

    }
}
