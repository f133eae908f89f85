/*
 * Adds no-op upload progress and error callbacks to BaseActivity; subclasses override those they
 * use.
 */
package com.tallarel.base;

import com.tallarel.utils.UploadFile;

public class UBaseActivity extends BaseActivity implements UploadFile.UpLoadListen {
    @Override
    public void upLoad_progress(double percent, String key, int style, int position) {

    }

    @Override
    public void upLoad_error() {

    }
}
