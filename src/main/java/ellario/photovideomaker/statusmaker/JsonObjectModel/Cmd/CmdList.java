package ellario.photovideomaker.statusmaker.JsonObjectModel.Cmd;

import java.util.ArrayList;

/**
 * An ffmpeg argument list; its first element is the program name.
 */
public class CmdList extends ArrayList<String> {

    /** The arguments joined by spaces, for the log. */
    @Override
    public String toString() {
        // Spaces inside an argument are not quoted, so this text cannot always be split back into
        // the list.
        return String.join(" ", this);
    }
}
