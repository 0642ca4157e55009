/*
 * Kinds of media handled: video, audio or still picture.
 */
package com.tallatix.av.weplate.manager

enum class MediaType {
    VIDEO, AUDIO, PICTURE
}
