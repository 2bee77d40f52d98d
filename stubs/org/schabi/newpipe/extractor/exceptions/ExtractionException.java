// Stand-in for NewPipeExtractor (not served): what getInfo throws.
package org.schabi.newpipe.extractor.exceptions;

public class ExtractionException extends Exception {
    public ExtractionException(String message) {
        super(message);
    }
}
