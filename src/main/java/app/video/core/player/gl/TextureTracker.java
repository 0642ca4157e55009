package app.video.core.player.gl;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tracks every texture made, so none leaks: releaseAll deletes what is left of those that the
 * calling thread's GL context made. Plain stand-in of the GPU's textures: a texture is an id with a
 * description of what it holds, which drawing copies from texture to texture and to the screen.
 */
public final class TextureTracker {
    private static final Map<Integer, String> textures = new ConcurrentHashMap<>();
    private static final AtomicInteger nextId = new AtomicInteger(1);
    // A texture belongs to the context that made it, and each thread renders in its own context.
    private static final ThreadLocal<Set<Integer>> madeHere = ThreadLocal.withInitial(HashSet::new);

    private TextureTracker() {
    }

    public static int create(String content) {
        int id = nextId.getAndIncrement();
        textures.put(id, content);
        madeHere.get().add(id);
        return id;
    }

    public static void delete(int texture) {
        textures.remove(texture);
    }

    public static boolean isAlive(int texture) {
        return textures.containsKey(texture);
    }

    /**
     * What the texture holds; empty for a dead or unknown texture.
     */
    public static String contentOf(int texture) {
        String content = textures.get(texture);
        return content == null ? "" : content;
    }

    public static void setContent(int texture, String content) {
        if (textures.containsKey(texture)) {
            textures.put(texture, content);
        }
    }

    public static void releaseAll() {
        textures.keySet().removeAll(madeHere.get());
        madeHere.get().clear();
    }
}
