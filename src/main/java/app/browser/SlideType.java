package app.browser;

/**
 * Named slide directions, each with a hide_ form, plus None.
 */
public enum SlideType {
    None,
    Slide_Down,
    Slide_Up,
    Slide_Left,
    Slide_Right,
    hide_Slide_Down,
    hide_Slide_Up,
    hide_Slide_Left,
    hide_Slide_Right,
}
