// Stand-in for Glide's DiskCacheStrategy (see Glide.kt).
package com.bumptech.glide.load.engine

enum class DiskCacheStrategy { NONE }
