// Stand-in for Glide's DiskCacheStrategy (see Glide.kt): the stand-in keeps no cache.
package com.bumptech.glide.load.engine

enum class DiskCacheStrategy { NONE }
