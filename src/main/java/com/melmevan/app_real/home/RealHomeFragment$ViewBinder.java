package com.melmevan.app_real.home;

import F9.FunctionReferenceImpl;

import android.view.View;

import databinding.FragmentRealHomeBinding;

import mCdcDaPK.Function1;

// Function reference to FragmentRealHomeBinding.bind(View)
public final class RealHomeFragment$ViewBinder extends FunctionReferenceImpl implements Function1<View,
        FragmentRealHomeBinding> {
  /**
   * One shared instance, passed to the binding delegate of every RealHomeFragment.
   */
  public static final RealHomeFragment$ViewBinder INSTANCE = new RealHomeFragment$ViewBinder();

  public RealHomeFragment$ViewBinder() {
    // Arity 1 and this signature must match FragmentRealHomeBinding.bind(View).
    super(1, FragmentRealHomeBinding.class, "bind",
        "bind(Landroid/view/View;)Lcom/melmevan/app_real/databinding/FragmentRealHomeBinding;",
        0);
  }

  @Override
  public final FragmentRealHomeBinding invoke(View p1) {
    return FragmentRealHomeBinding.bind(p1);
  }
}
