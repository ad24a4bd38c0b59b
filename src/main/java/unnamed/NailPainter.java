package unnamed;

/**
 * Draws the nails (bend points) of edges as small dots.
 */
final class NailPainter extends FilledOvalPainter {
}
