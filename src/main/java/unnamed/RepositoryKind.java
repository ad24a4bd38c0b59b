/*
 * Names the standard repositories; each constant's name() is its registry key.
 */
package unnamed;

public enum RepositoryKind {
    EditorDocument,
    EditorProblems,
    SystemModel,
    SymbolicTrace,
    ConcreteTrace,
    ZoneStrategyList,
    StrategyList;

    private RepositoryKind() {
    }
}
