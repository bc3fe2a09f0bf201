package com.cy.ychat.android.activity;

public class PreviewAvatarActivity extends BaseActivity {
}
