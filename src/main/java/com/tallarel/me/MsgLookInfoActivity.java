package com.tallarel.me;

import com.tallarel.base.BaseActivity;

public class MsgLookInfoActivity extends BaseActivity {
}
