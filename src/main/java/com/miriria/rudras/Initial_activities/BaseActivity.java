package com.miriria.rudras.Initial_activities;

import com.miriria.rudras.HelperMethod.UtilityRuntimePermission;

public abstract class BaseActivity extends UtilityRuntimePermission {
}
