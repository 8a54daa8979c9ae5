package com.melmevan.app_real.home;

import kotlin.jvm.internal.FunctionReferenceImpl;

import android.view.View;

import databinding.FragmentRealHomeBinding;

import kotlin.jvm.functions.Function1;

// Function reference to FragmentRealHomeBinding.bind(View). Function1 stays raw: the real
// FunctionReferenceImpl is a raw KFunction, and javac refuses two arguments for kotlin.Function.
public final class RealHomeFragment$ViewBinder extends FunctionReferenceImpl implements Function1 {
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
  public final FragmentRealHomeBinding invoke(Object view) {
    return FragmentRealHomeBinding.bind((View) view);
  }
}
