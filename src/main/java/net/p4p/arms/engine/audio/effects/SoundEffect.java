package net.p4p.arms.engine.audio.effects;

/**
 * A short sound played from the app's assets. The files are stored uncompressed (wav), so
 * AssetManager.openFd can open them.
 */
public class SoundEffect {

    public enum Type {
        Win("sounds/win.wav");

        private final String fileName;

        Type(String fileName) {
            this.fileName = fileName;
        }
    }

    private final Type type;

    public SoundEffect(Type type) {
        this.type = type;
    }

    public String getFileName() {
        return type.fileName;
    }
}
