package unnamed;

/**
 * Hands its input on unchanged, through GlFilter's default shader.
 */
public class PassthroughFilter extends GlFilter {
}
