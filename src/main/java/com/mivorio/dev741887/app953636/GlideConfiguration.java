package com.mivorio.dev741887.app953636;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration
  implements com.bumptech.glide.d.a_2
{
  public final void a(f_2 paramOptions)
  {
    // All Glide loads prefer full 32-bit ARGB_8888 bitmaps.
    paramOptions.g = DecodeFormat.PREFER_ARGB_8888;
  }
}
