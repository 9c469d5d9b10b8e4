/*
 * Declares the operations for managing variable definitions and their stored values. A definition
 * is created from a name, an SvrVariableType and an SvrValueType, and is looked up by name, with
 * an Optional for a missing one. Value operations name the variable and a target player as
 * Strings. Each operation that changes a value also takes the class_3222 source player and the
 * MinecraftServer, and every value operation can throw SvrOperationException.
 */
package dalvefen.dev.conditionsmod.api.svr;

import java.nio.file.Path;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public interface SvrService {
    Path getBaseDirectory();

    Path getDefinitionsDirectory();

    Path createDefinition(String variableName, SvrVariableType variableType, SvrValueType valueType) throws SvrOperationException;

    Set<String> getVariableNames();

    Optional<SvrVariable> getDefinition(String variableName);

    void reload();

    String getValue(String variableName, String targetPlayerName) throws SvrOperationException;

    /**
     * Values and amounts are passed as String whatever the SvrValueType; setValue, addValue and
     * reduceValue return a String, while resetValue returns nothing.
     */
    String setValue(String variableName, String value, String targetPlayerName, class_3222 sourcePlayer, MinecraftServer server) throws SvrOperationException;

    String addValue(String variableName, String amount, String targetPlayerName, class_3222 sourcePlayer, MinecraftServer server) throws SvrOperationException;

    String reduceValue(String variableName, String amount, String targetPlayerName, class_3222 sourcePlayer, MinecraftServer server) throws SvrOperationException;

    void resetValue(String variableName, String targetPlayerName, class_3222 sourcePlayer, MinecraftServer server) throws SvrOperationException;

    /**
     * Here and in listSet and listRemoveIndex, an element is addressed by its int index;
     * listRemoveValue matches by value instead.
     */
    String listGet(String variableName, int index, String targetPlayerName) throws SvrOperationException;

    void listSet(String variableName, int index, String value, String targetPlayerName, class_3222 sourcePlayer, MinecraftServer server) throws SvrOperationException;

    void listAdd(String variableName, String value, String targetPlayerName, class_3222 sourcePlayer, MinecraftServer server) throws SvrOperationException;

    void listRemoveIndex(String variableName, int index, String targetPlayerName, class_3222 sourcePlayer, MinecraftServer server) throws SvrOperationException;

    void listRemoveValue(String variableName, String value, String targetPlayerName, class_3222 sourcePlayer, MinecraftServer server) throws SvrOperationException;

    void listReset(String variableName, String targetPlayerName, class_3222 sourcePlayer, MinecraftServer server) throws SvrOperationException;

    String describeList(String variableName, String targetPlayerName) throws SvrOperationException;
}
