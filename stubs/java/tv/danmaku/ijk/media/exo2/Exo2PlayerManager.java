// Stand-in for GSYVideoPlayer's ExoPlayer kernel (tv.danmaku.ijk.media.exo2.Exo2PlayerManager),
// which no registry serves for android.support: only named, as the kernel the app selects.
package tv.danmaku.ijk.media.exo2;

public class Exo2PlayerManager {
}
