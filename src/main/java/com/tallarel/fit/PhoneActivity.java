package com.tallarel.fit;

import com.tallarel.base.BaseActivity;

public class PhoneActivity extends BaseActivity {
}
