package com.mivorio.dev741887.app953636;

import android.content.Context;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration
  implements com.bumptech.glide.module.GlideModule
{
  public final void applyOptions(Context paramContext, GlideBuilder paramOptions)
  {
    // All Glide loads prefer full 32-bit ARGB_8888 bitmaps.
    paramOptions.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
  }

  public final void registerComponents(Context paramContext, Glide paramGlide) {}
}
