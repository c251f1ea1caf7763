/*
 * Holds shared constants: the name of the external-storage folder where saved posts are kept and
 * listed, and string keys for post text settings such as size, colors, stroke, spacing, shadow,
 * rotation, plus an image id.
 */
package com.sellelia.thumbnailmaker;

public interface Constants {
     /**
      * Folder under external storage where saved posts are written and listed from.
      */
     String LOGO_FOLDER_NAME = "POST MAKER STYLES";

     String POST_TEXT_SIZE = "postTextSize";


     String POST_TEXT_BACKGROUND = "postTextBackground";


     String POST_COLOR = "postColor";

     String POST_TEXT_STROKE_SIZE = "postTextStrokesize";
     String POST_TEXT_STROKE_COLOR = "postTextStrokeColor";

     String POST_CHARACTER_WORD_SPACE = "characterwordSpace";
     String POST_CHARACTER_LINE_SPACE = "characterLineSpace";
     String POST_CHARACTER_SIZE = "characterSize";

     String POST_SHADE_X = "postShadeX";
     String POST_SHADE_Y = "postShadeY";
     /**
      * The stored key ends in Z, not Radius, so code that reads or writes this value must use the
      * constant rather than retyping the string.
      */
     String POST_SHADE_RADIUS = "postShadeZ";
     String POST_SHADE_COLOR = "postShadeColor";

     String POST_ROTATION_X = "postx";
     String POST_ROTATION_Y = "posty";
     String POST_ROTATION_Z = "postz";

     String IMG_ID="IMG_ID";
}
