package com.velnobex.ayoub.Models;

import java.util.Arrays;
import java.util.List;

/**
 * The bundled songs, read at one position across all four lists: songPathName is the file under
 * assets/song/ without ".mp3", songImagePathName the file under assets/image/.
 */
public class DataModel {
    public static List<String> songPathName = Arrays.asList("tone_a4", "tone_cs5", "tone_e5");
    public static List<String> songName = Arrays.asList("A4 Tone", "C#5 Tone", "E5 Tone");
    public static List<String> songArtist = Arrays.asList("Placeholder Tones", "Placeholder Tones", "Placeholder Tones");
    public static List<String> songImagePathName = Arrays.asList("tone_a4.png", "tone_cs5.png", "tone_e5.png");
}
