package kr.ixtevio.lib.zoneplayer.data.dto;

/**
 * One entry of a game's "image_set" (GameSet); nothing reads its fields yet.
 */
public class ImageSet {
}
