/*
 * Stand-in for the xl_extractor native library (not available): the native methods of
 * com.xl.media.library.base.BaseNativeInterface over Debian's FFmpeg (libavformat, libavcodec,
 * libavutil). It opens a file or stream, reads the video stream's packets on a thread into a
 * queue bounded by the buffer time and size, hands them out in Annex-B form with microsecond
 * timestamps, and reports status changes (XLExtractor.onExtractStatusChanged) and read errors
 * (XLExtractor.onExtractError). Result codes are FFmpeg's: 0, or a negative AVERROR.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <libavcodec/avcodec.h>
#include <libavcodec/bsf.h>
#include <libavformat/avformat.h>
#include <libavutil/display.h>

#define JNI(name) Java_com_xl_media_library_base_BaseNativeInterface_##name

// extractor status, as XLExtractor.onExtractStatusChanged reads it
enum { IDLE = 0, PLAYING = 1, PAUSED = 2, BUFFER_EMPTY = 3, BUFFER_FULL = 4 };

typedef struct Node {
    AVPacket *pkt;
    int64_t pts_us;
    struct Node *next;
} Node;

typedef struct {
    JavaVM *vm;
    jobject self;                  // global reference to the XLExtractor
    jmethodID on_status, on_error;
    int sdk_int;
    pthread_mutex_t lock;          // guards every field below
    pthread_mutex_t cb_lock;       // held from a status change until its callback returned (recursive)
    pthread_cond_t cond;
    pthread_t thread;
    int has_thread, quit;
    AVFormatContext *fmt;
    AVBSFContext *bsf;
    int stream;
    int status, rotate, eos, buffer_size, bytes;
    float start, end, buffer_time, current;
    Node *head, *tail;
    int seek_req, seek_accurate, serial;
    int64_t seek_us;
} Extractor;

static Extractor *ex_of(jlong pointer) { return (Extractor *) (intptr_t) pointer; }

static void call_java(JNIEnv *env, Extractor *ex, jmethodID method, int arg, int attached) {
    (*env)->CallVoidMethod(env, ex->self, method, (jint) arg);
    // On the reader thread nobody returns to Java, so an exception a listener throws ends here.
    if (attached && (*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
}

static int queue_full(Extractor *ex) {
    return ex->head && (ex->bytes >= ex->buffer_size
                        || ex->tail->pts_us - ex->head->pts_us >= (int64_t) (ex->buffer_time * 1000000));
}

static void flush_queue(Extractor *ex) {
    while (ex->head) {
        Node *n = ex->head;
        ex->head = n->next;
        av_packet_free(&n->pkt);
        free(n);
    }
    ex->tail = NULL;
    ex->bytes = 0;
}

/*
 * Moves the status to `to` when it is one of the `from` mask's statuses, then tells XLExtractor.
 * Takes both locks itself; returns whether the status changed.
 */
static int change_status(JNIEnv *env, Extractor *ex, int from, int to, int attached) {
    pthread_mutex_lock(&ex->cb_lock);
    pthread_mutex_lock(&ex->lock);
    int changed = (from >> ex->status) & 1;
    if (changed) ex->status = to;
    if (changed && to == IDLE) {        // stop: drop what is buffered and go back to the start
        flush_queue(ex);
        ex->serial++;
        ex->seek_req = 1;
        ex->seek_us = (int64_t) (ex->start * 1000000);
        ex->seek_accurate = 1;
        ex->eos = 0;
        ex->current = ex->start;
    }
    pthread_cond_broadcast(&ex->cond);
    pthread_mutex_unlock(&ex->lock);
    if (changed) call_java(env, ex, ex->on_status, to, attached);
    pthread_mutex_unlock(&ex->cb_lock);
    return changed;
}

#define BIT(s) (1 << (s))

/* Next packet of the video stream, through the Annex-B filter when there is one. */
static int read_packet(Extractor *ex, AVPacket *pkt) {
    for (;;) {
        int ret = ex->bsf ? av_bsf_receive_packet(ex->bsf, pkt) : AVERROR(EAGAIN);
        if (ret != AVERROR(EAGAIN)) return ret;
        if ((ret = av_read_frame(ex->fmt, pkt)) < 0) return ret;
        if (pkt->stream_index != ex->stream) {
            av_packet_unref(pkt);
        } else if (!ex->bsf) {
            return 0;
        } else if ((ret = av_bsf_send_packet(ex->bsf, pkt)) < 0) {
            return ret;
        }
    }
}

static void *read_loop(void *arg) {
    Extractor *ex = arg;
    JNIEnv *env;
    (*ex->vm)->AttachCurrentThread(ex->vm, (void **) &env, NULL);
    AVStream *st = ex->fmt->streams[ex->stream];
    pthread_mutex_lock(&ex->lock);
    while (!ex->quit) {
        int error = 0;
        if (ex->seek_req) {
            int64_t ts = ex->seek_us;
            ex->seek_req = 0;
            // accurate: the key frame at or before the time (decoding reaches the time exactly);
            // otherwise the first key frame at or after it
            error = ex->seek_accurate ? avformat_seek_file(ex->fmt, -1, INT64_MIN, ts, ts, 0)
                                      : avformat_seek_file(ex->fmt, -1, ts, ts, INT64_MAX, 0);
            if (ex->bsf) av_bsf_flush(ex->bsf);
        } else if (ex->status == IDLE || ex->status == PAUSED || ex->eos || queue_full(ex)) {
            pthread_cond_wait(&ex->cond, &ex->lock);
            continue;
        } else {
            int serial = ex->serial;
            AVPacket *pkt = av_packet_alloc();
            pthread_mutex_unlock(&ex->lock);
            int ret = read_packet(ex, pkt);
            pthread_mutex_lock(&ex->lock);
            int64_t pts_us = av_rescale_q(pkt->pts != AV_NOPTS_VALUE ? pkt->pts : pkt->dts, st->time_base, AV_TIME_BASE_Q);
            // the end is judged in decode order, so no frame before it loses a reference
            int64_t dts_us = av_rescale_q(pkt->dts != AV_NOPTS_VALUE ? pkt->dts : pkt->pts, st->time_base, AV_TIME_BASE_Q);
            if (serial != ex->serial || ret < 0 || (ex->end > 0 && dts_us > (int64_t) (ex->end * 1000000))) {
                av_packet_free(&pkt);
                if (serial == ex->serial) ex->eos = 1;
                if (serial == ex->serial && ret < 0 && ret != AVERROR_EOF) error = ret;
            } else {
                Node *n = calloc(1, sizeof(Node));
                n->pkt = pkt;
                n->pts_us = pts_us;
                if (ex->tail) ex->tail->next = n; else ex->head = n;
                ex->tail = n;
                ex->bytes += pkt->size;
            }
            if (ex->eos || queue_full(ex)) {
                pthread_mutex_unlock(&ex->lock);
                change_status(env, ex, BIT(PLAYING) | BIT(BUFFER_EMPTY), BUFFER_FULL, 1);
                pthread_mutex_lock(&ex->lock);
            }
        }
        if (error < 0) {
            pthread_mutex_unlock(&ex->lock);
            pthread_mutex_lock(&ex->cb_lock);
            call_java(env, ex, ex->on_error, error, 1);
            pthread_mutex_unlock(&ex->cb_lock);
            pthread_mutex_lock(&ex->lock);
        }
    }
    pthread_mutex_unlock(&ex->lock);
    (*ex->vm)->DetachCurrentThread(ex->vm);
    return NULL;
}

/* Stops the reader and closes the input, if any. */
static void close_input(Extractor *ex) {
    if (ex->has_thread) {
        pthread_mutex_lock(&ex->lock);
        ex->quit = 1;
        pthread_cond_broadcast(&ex->cond);
        pthread_mutex_unlock(&ex->lock);
        pthread_join(ex->thread, NULL);
        ex->has_thread = ex->quit = 0;
    }
    flush_queue(ex);
    av_bsf_free(&ex->bsf);
    avformat_close_input(&ex->fmt);
}

JNIEXPORT jlong JNICALL JNI(extractor)(JNIEnv *env, jclass cls, jobject extractor, jint sdk_int) {
    Extractor *ex = calloc(1, sizeof(Extractor));
    (*env)->GetJavaVM(env, &ex->vm);
    ex->self = (*env)->NewGlobalRef(env, extractor);
    jclass xl = (*env)->GetObjectClass(env, extractor);
    ex->on_status = (*env)->GetMethodID(env, xl, "onExtractStatusChanged", "(I)V");
    ex->on_error = (*env)->GetMethodID(env, xl, "onExtractError", "(I)V");
    ex->sdk_int = sdk_int;
    ex->buffer_time = 1;
    ex->buffer_size = 4 << 20;
    pthread_mutexattr_t attr;
    pthread_mutexattr_init(&attr);
    pthread_mutexattr_settype(&attr, PTHREAD_MUTEX_RECURSIVE);
    pthread_mutex_init(&ex->cb_lock, &attr);
    pthread_mutex_init(&ex->lock, NULL);
    pthread_cond_init(&ex->cond, NULL);
    return (jlong) (intptr_t) ex;
}

JNIEXPORT void JNICALL JNI(release)(JNIEnv *env, jclass cls, jlong pointer) {
    Extractor *ex = ex_of(pointer);
    close_input(ex);
    (*env)->DeleteGlobalRef(env, ex->self);
    pthread_cond_destroy(&ex->cond);
    pthread_mutex_destroy(&ex->lock);
    pthread_mutex_destroy(&ex->cb_lock);
    free(ex);
}

JNIEXPORT jint JNICALL JNI(init)(JNIEnv *env, jclass cls, jlong pointer, jstring url, jfloat start, jfloat end) {
    Extractor *ex = ex_of(pointer);
    close_input(ex);
    const char *path = url ? (*env)->GetStringUTFChars(env, url, NULL) : NULL;
    int ret = avformat_open_input(&ex->fmt, path ? path : "", NULL, NULL);
    if (path) (*env)->ReleaseStringUTFChars(env, url, path);
    if (ret >= 0) ret = avformat_find_stream_info(ex->fmt, NULL);
    if (ret >= 0) ret = ex->stream = av_find_best_stream(ex->fmt, AVMEDIA_TYPE_VIDEO, -1, -1, NULL, 0);
    if (ret < 0) {
        avformat_close_input(&ex->fmt);
        return ret;
    }
    AVCodecParameters *par = ex->fmt->streams[ex->stream]->codecpar;
    // MP4-style H.264/HEVC (length-prefixed units, avcC/hvcC extradata) becomes Annex-B
    const char *filter = par->codec_id == AV_CODEC_ID_H264 ? "h264_mp4toannexb"
                       : par->codec_id == AV_CODEC_ID_HEVC ? "hevc_mp4toannexb" : NULL;
    if (filter && par->extradata_size > 0 && par->extradata[0] == 1) {
        ret = av_bsf_alloc(av_bsf_get_by_name(filter), &ex->bsf);
        if (ret >= 0) ret = avcodec_parameters_copy(ex->bsf->par_in, par);
        if (ret >= 0) ex->bsf->time_base_in = ex->fmt->streams[ex->stream]->time_base;
        if (ret >= 0) ret = av_bsf_init(ex->bsf);
        if (ret < 0) {
            close_input(ex);
            return ret;
        }
    }
    ex->start = start;
    ex->end = end;
    ex->status = IDLE;
    ex->eos = 0;
    ex->current = start;
    ex->seek_req = start > 0;
    ex->seek_us = (int64_t) (start * 1000000);
    ex->seek_accurate = 1;
    pthread_create(&ex->thread, NULL, read_loop, ex);
    ex->has_thread = 1;
    pthread_mutex_lock(&ex->cb_lock);
    call_java(env, ex, ex->on_status, IDLE, 0);
    pthread_mutex_unlock(&ex->cb_lock);
    return 0;
}

JNIEXPORT jint JNICALL JNI(start)(JNIEnv *env, jclass cls, jlong pointer) {
    Extractor *ex = ex_of(pointer);
    if (!ex->fmt) return AVERROR(EINVAL);
    change_status(env, ex, BIT(IDLE), PLAYING, 0);
    return 0;
}

JNIEXPORT jint JNICALL JNI(stop)(JNIEnv *env, jclass cls, jlong pointer) {
    Extractor *ex = ex_of(pointer);
    change_status(env, ex, ~BIT(IDLE), IDLE, 0);
    return 0;
}

JNIEXPORT void JNICALL JNI(pause)(JNIEnv *env, jclass cls, jlong pointer) {
    change_status(env, ex_of(pointer), BIT(PLAYING) | BIT(BUFFER_EMPTY) | BIT(BUFFER_FULL), PAUSED, 0);
}

JNIEXPORT void JNICALL JNI(resume)(JNIEnv *env, jclass cls, jlong pointer) {
    change_status(env, ex_of(pointer), BIT(PAUSED), PLAYING, 0);
}

JNIEXPORT void JNICALL JNI(seek)(JNIEnv *env, jclass cls, jlong pointer, jfloat time, jboolean accurate) {
    Extractor *ex = ex_of(pointer);
    pthread_mutex_lock(&ex->lock);
    if (ex->fmt) {
        flush_queue(ex);
        ex->serial++;
        ex->seek_req = 1;
        ex->seek_us = (int64_t) (time * 1000000);
        ex->seek_accurate = accurate;
        ex->eos = 0;
        ex->current = time;
        pthread_cond_broadcast(&ex->cond);
    }
    pthread_mutex_unlock(&ex->lock);
}

JNIEXPORT jint JNICALL JNI(getPacket)(JNIEnv *env, jclass cls, jlong pointer, jobject packet) {
    Extractor *ex = ex_of(pointer);
    jclass pc = (*env)->GetObjectClass(env, packet);
    jobject buffer = (*env)->GetObjectField(env, packet, (*env)->GetFieldID(env, pc, "buffer", "Ljava/nio/ByteBuffer;"));
    uint8_t *data = buffer ? (*env)->GetDirectBufferAddress(env, buffer) : NULL;
    if (!data) return AVERROR(EINVAL);
    jlong capacity = (*env)->GetDirectBufferCapacity(env, buffer);
    pthread_mutex_lock(&ex->cb_lock);
    pthread_mutex_lock(&ex->lock);
    Node *n = ex->head;
    int ret = 0, eos = 0;
    if (!n) {
        eos = ex->eos && ex->fmt;
        ret = eos ? AVERROR_EOF : AVERROR(EAGAIN);
    } else if (n->pkt->size > capacity) {
        ret = AVERROR(ENOSPC);
    } else {
        memcpy(data, n->pkt->data, n->pkt->size);
        (*env)->SetIntField(env, packet, (*env)->GetFieldID(env, pc, "size", "I"), n->pkt->size);
        (*env)->SetLongField(env, packet, (*env)->GetFieldID(env, pc, "pts", "J"), n->pts_us);
        ex->current = n->pts_us / 1000000.0f;
        ex->head = n->next;
        if (!ex->head) ex->tail = NULL;
        ex->bytes -= n->pkt->size;
        av_packet_free(&n->pkt);
        free(n);
        pthread_cond_broadcast(&ex->cond);
    }
    (*env)->SetBooleanField(env, packet, (*env)->GetFieldID(env, pc, "eos", "Z"), (jboolean) eos);
    pthread_mutex_unlock(&ex->lock);
    if (ret == AVERROR(EAGAIN)) change_status(env, ex, BIT(PLAYING) | BIT(BUFFER_FULL), BUFFER_EMPTY, 0);
    pthread_mutex_unlock(&ex->cb_lock);
    return ret;
}

/* Copies the NAL units of the Annex-B extradata, each behind a 4-byte start code. */
static int split_nals(const uint8_t *p, const uint8_t *end, int h264, uint8_t *sps, int *sps_size,
                      uint8_t *pps, int *pps_size, int capacity) {
    while (p + 3 <= end && (p[0] || p[1] || p[2] != 1)) p++;
    while (p + 3 <= end) {
        const uint8_t *nal = p + 3, *next = nal;
        while (next + 3 <= end && (next[0] || next[1] || next[2] != 1)) next++;
        if (next + 3 > end) next = end;
        const uint8_t *last = next;
        while (last > nal && !last[-1]) last--;
        // H.264: type 7 is the SPS and 8 the PPS; other codecs keep every unit in the first buffer
        int to_pps = h264 && (nal[0] & 0x1f) == 8;
        if (!h264 || (nal[0] & 0x1f) == 7 || to_pps) {
            uint8_t *out = to_pps ? pps : sps;
            int *size = to_pps ? pps_size : sps_size;
            if (*size + 4 + (last - nal) > capacity) return AVERROR(ENOSPC);
            memcpy(out + *size, "\0\0\0\1", 4);
            memcpy(out + *size + 4, nal, last - nal);
            *size += 4 + (int) (last - nal);
        }
        p = next;
    }
    return *sps_size > 0 ? 0 : AVERROR_INVALIDDATA;
}

JNIEXPORT jint JNICALL JNI(getSpspps)(JNIEnv *env, jclass cls, jlong pointer, jobject buffer) {
    Extractor *ex = ex_of(pointer);
    if (!ex->fmt) return AVERROR(EINVAL);
    AVCodecParameters *par = ex->bsf ? ex->bsf->par_out : ex->fmt->streams[ex->stream]->codecpar;
    jclass bc = (*env)->GetObjectClass(env, buffer);
    jobject sps = (*env)->GetObjectField(env, buffer, (*env)->GetFieldID(env, bc, "sps", "Ljava/nio/ByteBuffer;"));
    jobject pps = (*env)->GetObjectField(env, buffer, (*env)->GetFieldID(env, bc, "pps", "Ljava/nio/ByteBuffer;"));
    uint8_t *sps_data = sps ? (*env)->GetDirectBufferAddress(env, sps) : NULL;
    uint8_t *pps_data = pps ? (*env)->GetDirectBufferAddress(env, pps) : NULL;
    if (!sps_data || !pps_data) return AVERROR(EINVAL);
    int capacity = (int) (*env)->GetDirectBufferCapacity(env, sps);
    if ((*env)->GetDirectBufferCapacity(env, pps) < capacity) capacity = (int) (*env)->GetDirectBufferCapacity(env, pps);
    int sps_size = 0, pps_size = 0;
    int ret = split_nals(par->extradata, par->extradata + par->extradata_size, par->codec_id == AV_CODEC_ID_H264,
                         sps_data, &sps_size, pps_data, &pps_size, capacity);
    (*env)->SetIntField(env, buffer, (*env)->GetFieldID(env, bc, "sps_size", "I"), ret < 0 ? 0 : sps_size);
    (*env)->SetIntField(env, buffer, (*env)->GetFieldID(env, bc, "pps_size", "I"), ret < 0 ? 0 : pps_size);
    return ret;
}

JNIEXPORT jint JNICALL JNI(getCodecId)(JNIEnv *env, jclass cls, jlong pointer) {
    Extractor *ex = ex_of(pointer);
    if (!ex->fmt) return AV_CODEC_ID_NONE;
    // in the numbering of XLExtractor's AV_CODEC_ID_* constants, FFmpeg's while
    // AV_CODEC_ID_MPEG2VIDEO_XVMC followed MPEG2VIDEO: each later video id is one more than today's
    // (H263 5, MPEG4 13, H264 28, VP8 140, VP9 168, HEVC 174); other codecs keep FFmpeg's id
    enum AVCodecID id = ex->fmt->streams[ex->stream]->codecpar->codec_id;
    return id > AV_CODEC_ID_MPEG2VIDEO && id < AV_CODEC_ID_FIRST_AUDIO ? (jint) id + 1 : (jint) id;
}

JNIEXPORT jint JNICALL JNI(getRotation)(JNIEnv *env, jclass cls, jlong pointer) {
    Extractor *ex = ex_of(pointer);
    if (!ex->fmt) return 0;
    AVStream *st = ex->fmt->streams[ex->stream];
#if LIBAVFORMAT_VERSION_INT >= AV_VERSION_INT(60, 15, 100)
    const AVPacketSideData *sd = av_packet_side_data_get(st->codecpar->coded_side_data,
                                                         st->codecpar->nb_coded_side_data, AV_PKT_DATA_DISPLAYMATRIX);
    const int32_t *matrix = sd ? (const int32_t *) sd->data : NULL;
#else
    const int32_t *matrix = (const int32_t *) av_stream_get_side_data(st, AV_PKT_DATA_DISPLAYMATRIX, NULL);
#endif
    if (!matrix) return 0;
    // the display matrix turns counterclockwise; the rotation is clockwise degrees in 0..359
    int degrees = (int) lround(-av_display_rotation_get(matrix)) % 360;
    return degrees < 0 ? degrees + 360 : degrees;
}

/* Width or height as stored, or swapped when rotate(true) asked for the displayed size of a turned video. */
static int side(jlong pointer, int height) {
    Extractor *ex = ex_of(pointer);
    if (!ex->fmt) return 0;
    AVCodecParameters *par = ex->fmt->streams[ex->stream]->codecpar;
    int turned = ex->rotate && JNI(getRotation)(NULL, NULL, pointer) % 180 == 90;
    return height != turned ? par->height : par->width;
}

JNIEXPORT jint JNICALL JNI(getWidth)(JNIEnv *env, jclass cls, jlong pointer) { return side(pointer, 0); }

JNIEXPORT jint JNICALL JNI(getHeight)(JNIEnv *env, jclass cls, jlong pointer) { return side(pointer, 1); }

JNIEXPORT void JNICALL JNI(rotate)(JNIEnv *env, jclass cls, jlong pointer, jboolean rotate) {
    ex_of(pointer)->rotate = rotate;
}

JNIEXPORT jint JNICALL JNI(getStatus)(JNIEnv *env, jclass cls, jlong pointer) {
    Extractor *ex = ex_of(pointer);
    pthread_mutex_lock(&ex->lock);
    int status = ex->status;
    pthread_mutex_unlock(&ex->lock);
    return status;
}

JNIEXPORT jfloat JNICALL JNI(getCurrentTime)(JNIEnv *env, jclass cls, jlong pointer) {
    Extractor *ex = ex_of(pointer);
    pthread_mutex_lock(&ex->lock);
    float current = ex->current;
    pthread_mutex_unlock(&ex->lock);
    return current;
}

JNIEXPORT jfloat JNICALL JNI(getTotalTime)(JNIEnv *env, jclass cls, jlong pointer) {
    Extractor *ex = ex_of(pointer);
    return ex->fmt && ex->fmt->duration != AV_NOPTS_VALUE ? ex->fmt->duration / (float) AV_TIME_BASE : 0;
}

JNIEXPORT void JNICALL JNI(setEndTime)(JNIEnv *env, jclass cls, jlong pointer, jfloat end_time) {
    Extractor *ex = ex_of(pointer);
    pthread_mutex_lock(&ex->lock);
    ex->end = end_time;
    pthread_mutex_unlock(&ex->lock);
}

JNIEXPORT void JNICALL JNI(setBufferTime)(JNIEnv *env, jclass cls, jlong pointer, jfloat buffer_time) {
    Extractor *ex = ex_of(pointer);
    pthread_mutex_lock(&ex->lock);
    ex->buffer_time = buffer_time;
    pthread_cond_broadcast(&ex->cond);
    pthread_mutex_unlock(&ex->lock);
}

JNIEXPORT void JNICALL JNI(setBufferSize)(JNIEnv *env, jclass cls, jlong pointer, jint buffer_size) {
    Extractor *ex = ex_of(pointer);
    pthread_mutex_lock(&ex->lock);
    ex->buffer_size = buffer_size;
    pthread_cond_broadcast(&ex->cond);
    pthread_mutex_unlock(&ex->lock);
}
