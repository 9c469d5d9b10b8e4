/*
 * Builds the "svr" Brigadier command tree for defining, reading and changing server variables, and
 * turns each parsed command into a call on the static ServerVariableManager. Each executing node
 * reads its arguments from the context and hands them to one handler. The mutating handlers
 * tokenize the trailing greedy input, extract a "silent:true" flag, resolve the target player, and
 * join the remaining tokens into the value. Handlers look the variable up first with
 * requireVariable, so an unknown name fails before any parsing. Handlers return 1 on success and 0
 * after reporting a VariableOperationException message, and no state is kept here besides the four
 * suggestion providers.
 */
package dalvefen.dev.conditionsmod.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.servervariables.ServerVariableManager;
import dalvefen.dev.conditionsmod.servervariables.VariableOperationException;
import dalvefen.dev.conditionsmod.svr.ServerVariable;
import dalvefen.dev.conditionsmod.svr.ValueType;
import dalvefen.dev.conditionsmod.svr.VariableType;

/**
 * Static holder only: the private constructor and static members mean it is never instantiated,
 * and callers attach the node returned by buildSubtree.
 */
public final class SVarCommand {
   /**
    * Offers the names ServerVariableManager reports at the moment of completion, so variables
    * created or reloaded later appear without rebuilding the tree.
    */
   private static final SuggestionProvider<class_2168> SUGGEST_VARIABLES = (ctx, builder) -> {
      for (String variableName : ServerVariableManager.getVariableNames()) {
         builder.suggest(variableName);
      }

      return builder.buildFuture();
   };
   /**
    * Completes player arguments from two sources, then adds the two special tokens that can appear
    * inside greedy input.
    */
   private static final SuggestionProvider<class_2168> SUGGEST_PLAYERS = (ctx, builder) -> {
      // Players reached through the source's method_9211 chain come first, each suggested by the
      // string from method_5477.
      for (class_3222 player : ctx.getSource().method_9211().method_3760().method_14571()) {
         builder.suggest(player.method_5477().getString());
      }

      // Keys the manager already knows are added as well, so players with stored values can be
      // offered even when absent from that list; a name found in both places is suggested by each
      // loop.
      for (String playerName : ServerVariableManager.getKnownPlayerKeys()) {
         builder.suggest(playerName);
      }

      // "*" is later passed through unchanged as the player name, and "silent:true" is the flag
      // text, so both are offered wherever a player may be typed.
      builder.suggest("*");
      builder.suggest("silent:true");
      return builder.buildFuture();
   };
   /**
    * Suggests the exact enum constant names; handleCreate upper-cases its input before valueOf, so
    * lower-case typing also parses.
    */
   private static final SuggestionProvider<class_2168> SUGGEST_VARIABLE_TYPES = (ctx, builder) -> {
      for (VariableType variableType : VariableType.values()) {
         builder.suggest(variableType.name());
      }

      return builder.buildFuture();
   };
   /**
    * Same pattern for the value type argument of create.
    */
   private static final SuggestionProvider<class_2168> SUGGEST_VALUE_TYPES = (ctx, builder) -> {
      for (ValueType valueType : ValueType.values()) {
         builder.suggest(valueType.name());
      }

      return builder.buildFuture();
   };

   private SVarCommand() {
   }

   /**
    * Assembles the tree. Each branch ends in an executes lambda that only reads arguments and
    * delegates, so behaviour changes belong in the handlers below.
    */
   public static LiteralArgumentBuilder<class_2168> buildSubtree() {
      // The requires predicate on the root applies to every child, so the method_9259(2) check
      // gates all subcommands, help included.
      return class_2170.method_9247("svr")
              .requires(source -> source.method_9259(2))
              .executes(ctx -> {
                 // The bare root and the "help" literal both print the same usage lines.
                 return sendHelp(ctx.getSource());
              }).then(
                      class_2170.method_9247("help")
                              .executes(ctx -> sendHelp(ctx.getSource()))
              )
              .then(class_2170.method_9247("reload")
                      .executes(ctx -> {
                         // Reload goes straight to the manager with no try block, so anything it
                         // throws is not turned into a red message here.
                         ServerVariableManager.reload();
                         ctx.getSource().method_9226(() -> {
                            return class_2561.method_43470("§aSVR reloaded.");
                         }, false);
                         // Returning 1 signals success to Brigadier, the same convention the
                         // handlers use.
                         return 1;
                      })
              )
               .then(class_2170.method_9247("create")
                      .then(class_2170.method_9244("name", StringArgumentType.word())
                              .then(class_2170.method_9244("variable_type", StringArgumentType.word())
                                      .suggests(SUGGEST_VARIABLE_TYPES)
                                      .then(class_2170.method_9244("value_type", StringArgumentType.word())
                                              .suggests(SUGGEST_VALUE_TYPES)
                                              .executes(ctx -> {
                                                 // Create takes three single-word arguments; the two
                                                 // type strings are checked only in handleCreate, not
                                                 // by the parser, so the suggestions are advisory.
                                                 return handleCreate(ctx.getSource(), StringArgumentType.getString(ctx, "name"), StringArgumentType.getString(ctx, "variable_type"), StringArgumentType.getString(ctx, "value_type"));
                                              })
                                      )
                              )))
                .then(class_2170.method_9247("set")
                       .then(class_2170.method_9244("variable", StringArgumentType.word())
                               .suggests(SUGGEST_VARIABLES)
                               .then(class_2170.method_9244("input", StringArgumentType.greedyString())
                                       .executes(ctx -> {
                                          // Because input is a greedy string it swallows the rest
                                          // of the line, which is why the optional player and
                                          // silent flag are parsed out of it rather than given
                                          // their own nodes.
                                          return handleSet(ctx.getSource(), StringArgumentType.getString(ctx, "variable"), StringArgumentType.getString(ctx, "input"));
                                       })
                               )))
                .then(class_2170.method_9247("get")
                       .then(class_2170.method_9244("variable", StringArgumentType.word())
                               .suggests(SUGGEST_VARIABLES)
                               .executes(ctx -> {
                                  // Without a player argument null is passed, and
                                  // resolveOptionalPlayerArgument then falls back to the executor
                                  // for player-scoped variables.
                                  return handleGet(ctx.getSource(), StringArgumentType.getString(ctx, "variable"), null);
                               })
                               .then(class_2170.method_9244("player", StringArgumentType.greedyString())
                                       .suggests(SUGGEST_PLAYERS)
                                       .executes(ctx -> {
                                          // The player argument is greedy, so everything after the
                                          // variable, spaces included, becomes one player string.
                                          return handleGet(ctx.getSource(), StringArgumentType.getString(ctx, "variable"), StringArgumentType.getString(ctx, "player"));
                                       })
                               )))
                .then(class_2170.method_9247("add")
                       .then(class_2170.method_9244("variable", StringArgumentType.word())
                               .suggests(SUGGEST_VARIABLES)
                               .then(class_2170.method_9244("input", StringArgumentType.greedyString())
                                       .executes(ctx -> {
                                          return handleAdd(ctx.getSource(), StringArgumentType.getString(ctx, "variable"), StringArgumentType.getString(ctx, "input"));
                                       })
                               )))
                .then(class_2170.method_9247("reduce")
                       .then(class_2170.method_9244("variable", StringArgumentType.word())
                               .suggests(SUGGEST_VARIABLES)
                               .then(class_2170.method_9244("input", StringArgumentType.greedyString())
                                       .executes(ctx -> {
                                          return handleReduce(ctx.getSource(), StringArgumentType.getString(ctx, "variable"), StringArgumentType.getString(ctx, "input"));
                                       })
                               )))
                .then(class_2170.method_9247("reset")
                       .then(class_2170.method_9244("variable", StringArgumentType.word())
                               .suggests(SUGGEST_VARIABLES)
                               .executes(ctx -> {
                                  // An empty string rather than null is passed so handleReset runs
                                  // the same tokenize path as when input is typed.
                                  return handleReset(ctx.getSource(), StringArgumentType.getString(ctx, "variable"), "");
                               })
                               .then(class_2170.method_9244("input", StringArgumentType.greedyString())
                                       .suggests(SUGGEST_PLAYERS)
                                       .executes(ctx -> {
                                          return handleReset(ctx.getSource(), StringArgumentType.getString(ctx, "variable"), StringArgumentType.getString(ctx, "input"));
                                       })
                               )))
                .then(class_2170.method_9247("list")
                       .then(class_2170.method_9247("get")
                               .then(class_2170.method_9244("variable", StringArgumentType.word())
                                       .suggests(SUGGEST_VARIABLES)
                                       .then(class_2170.method_9244("index", IntegerArgumentType.integer(0))
                                               .executes(ctx -> {
                                                  // integer(0) rejects negative indexes during
                                                  // parsing; no upper bound is checked in this class,
                                                  // so larger indexes go to listGet unchanged.
                                                  return handleListGet(ctx.getSource(), StringArgumentType.getString(ctx, "variable"), IntegerArgumentType.getInteger(ctx, "index"), null);
                                               })
                                               .then(class_2170.method_9244("player", StringArgumentType.greedyString())
                                                       .suggests(SUGGEST_PLAYERS)
                                                       .executes(ctx -> {
                                                          return handleListGet(ctx.getSource(), StringArgumentType.getString(ctx, "variable"), IntegerArgumentType.getInteger(ctx, "index"), StringArgumentType.getString(ctx, "player"));
                                                       })
                                               ))))
                        .then(class_2170.method_9247("set")
                                .then(class_2170.method_9244("variable", StringArgumentType.word())
                                        .suggests(SUGGEST_VARIABLES)
                                        .then(class_2170.method_9244("index", IntegerArgumentType.integer(0))
                                                .then(class_2170.method_9244("input", StringArgumentType.greedyString())
                                                        .executes(ctx -> {
                                                           // The index sits before the greedy input, so a value
                                                           // with spaces and a trailing player name both live
                                                           // inside input.
                                                           return handleListSet(ctx.getSource(), StringArgumentType.getString(ctx, "variable"), IntegerArgumentType.getInteger(ctx, "index"), StringArgumentType.getString(ctx, "input"));
                                                        })
                                                ))))
                        .then(class_2170.method_9247("add")
                                .then(class_2170.method_9244("variable", StringArgumentType.word())
                                        .suggests(SUGGEST_VARIABLES)
                                        .then(class_2170.method_9244("input", StringArgumentType.greedyString())
                                                .executes(ctx -> {
                                                   return handleListAdd(ctx.getSource(), StringArgumentType.getString(ctx, "variable"), StringArgumentType.getString(ctx, "input"));
                                                })
                                        )))
                        .then(class_2170.method_9247("removeindex")
                                .then(class_2170.method_9244("variable", StringArgumentType.word())
                                        .suggests(SUGGEST_VARIABLES)
                                        .then(class_2170.method_9244("index", IntegerArgumentType.integer(0))
                                                .executes(ctx -> {
                                                   // Like reset, the player-less form passes "" so the
                                                   // target falls back through resolveResetTarget.
                                                   return handleListRemoveIndex(ctx.getSource(), StringArgumentType.getString(ctx, "variable"), IntegerArgumentType.getInteger(ctx, "index"), "");
                                                })
                                                .then(class_2170.method_9244("input", StringArgumentType.greedyString())
                                                        .suggests(SUGGEST_PLAYERS)
                                                        .executes(ctx -> {
                                                           return handleListRemoveIndex(ctx.getSource(), StringArgumentType.getString(ctx, "variable"), IntegerArgumentType.getInteger(ctx, "index"), StringArgumentType.getString(ctx, "input"));
                                                        })
                                                ))))
                        .then(class_2170.method_9247("removevalue")
                                .then(class_2170.method_9244("variable", StringArgumentType.word())
                                        .suggests(SUGGEST_VARIABLES)
                                        .then(class_2170.method_9244("input", StringArgumentType.greedyString())
                                                .executes(ctx -> {
                                                   // removevalue identifies the entry by the joined
                                                   // value text; removal by position is the separate
                                                   // removeindex branch.
                                                   return handleListRemoveValue(ctx.getSource(), StringArgumentType.getString(ctx, "variable"), StringArgumentType.getString(ctx, "input"));
                                                })
                                        )))
                        .then(class_2170.method_9247("reset")
                                .then(class_2170.method_9244("variable", StringArgumentType.word())
                                        .suggests(SUGGEST_VARIABLES)
                                        .executes(ctx -> {
                                           return handleListReset(ctx.getSource(), StringArgumentType.getString(ctx, "variable"), "");
                                        })
                                        .then(class_2170.method_9244("input", StringArgumentType.greedyString())
                                                .suggests(SUGGEST_PLAYERS)
                                                .executes(ctx -> {
                                                   return handleListReset(ctx.getSource(), StringArgumentType.getString(ctx, "variable"), StringArgumentType.getString(ctx, "input"));
                                                })
                                        )))
                        .then(class_2170.method_9247("display")
                                .then(class_2170.method_9244("variable", StringArgumentType.word())
                                        .suggests(SUGGEST_VARIABLES)
                                        .executes(ctx -> {
                                           // display mirrors get, passing null so the optional
                                           // player is resolved the same way.
                                           return handleListDisplay(ctx.getSource(), StringArgumentType.getString(ctx, "variable"), null);
                                        })
                                        .then(class_2170.method_9244("player", StringArgumentType.greedyString())
                                                .suggests(SUGGEST_PLAYERS)
                                                .executes(ctx -> {
                                                   return handleListDisplay(ctx.getSource(), StringArgumentType.getString(ctx, "variable"), StringArgumentType.getString(ctx, "player"));
                                                })
                                        )))
                        );
   }

   /**
    * Prints fixed usage lines and always returns 1; the lines show the tree under "/cd", a prefix
    * this method does not register.
    */
   private static int sendHelp(class_2168 source) {
      source.method_9226(() -> class_2561.method_43470("§7[ §aCD SVR §7]"), false);
      source.method_9226(() -> class_2561.method_43470("§e/cd svr create <name> <PLAYER|GLOBAL> <TEXT|INTEGER|DOUBLE|LIST>"), false);
      // The bracketed player and silent flag in these lines are not separate nodes; they are the
      // last tokens inside the greedy value.
      source.method_9226(() -> class_2561.method_43470("§e/cd svr set <variable> <value> [player] [silent:true]"), false);
      source.method_9226(() -> class_2561.method_43470("§e/cd svr get <variable> [player]"), false);
      source.method_9226(() -> class_2561.method_43470("§e/cd svr add <variable> <value> [player] [silent:true]"), false);
      source.method_9226(() -> class_2561.method_43470("§e/cd svr reduce <variable> <value> [player] [silent:true]"), false);
      source.method_9226(() -> class_2561.method_43470("§e/cd svr reset <variable> [player|*] [silent:true]"), false);
      source.method_9226(() -> class_2561.method_43470("§e/cd svr list <get|set|add|removeindex|removevalue|reset|display> ..."), false);
      source.method_9226(() -> class_2561.method_43470("§e/cd svr reload"), false);
      return 1;
   }

   /**
    * Converts the type strings with valueOf after toUpperCase, so "player" and "Player" both give
    * PLAYER.
    */
   private static int handleCreate(class_2168 source, String name, String rawVariableType, String rawValueType) {
      try {
         VariableType variableType = VariableType.valueOf(rawVariableType.toUpperCase());
         ValueType valueType = ValueType.valueOf(rawValueType.toUpperCase());
         // Reached only when both types parsed; the returned path is shown in the success message.
         Path path = ServerVariableManager.createDefinition(name, variableType, valueType);
         source.method_9226(() -> {
            return class_2561.method_43470("§aCreated SVR config: §f" + path);
         }, false);
         return 1;
      } catch (IllegalArgumentException e) {
         source.method_9213(class_2561.method_43470("§cUse PLAYER/GLOBAL and TEXT/INTEGER/DOUBLE/LIST."));
         return 0;
      } catch (VariableOperationException e) {
         source.method_9213(class_2561.method_43470("§c" + e.getMessage()));
         return 0;
      }
   }

   /**
    * Each scalar handler supplies only the manager call; tokenizing, flag handling, player
    * resolution and messages are shared in runScalarMutation.
    */
   private static int handleSet(class_2168 source, String variableName, String input) {
      // The lambda captures source, so the manager also receives the executing player from
      // method_44023, which may be null, and the method_9211 value.
      return runScalarMutation(source, variableName, input, "set", (name, value, playerName) -> {
         return ServerVariableManager.setValue(name, value, playerName, source.method_44023(), source.method_9211());
      });
   }

   private static int handleAdd(class_2168 source, String variableName, String input) {
      // Same shared path; the label "add" becomes the first word of the success message.
      return runScalarMutation(source, variableName, input, "add", (name, value, playerName) -> {
         return ServerVariableManager.addValue(name, value, playerName, source.method_44023(), source.method_9211());
      });
   }

   private static int handleReduce(class_2168 source, String variableName, String input) {
      // Same shared path with the "reduce" label and reduceValue as the manager call.
      return runScalarMutation(source, variableName, input, "reduce", (name, value, playerName) -> {
         return ServerVariableManager.reduceValue(name, value, playerName, source.method_44023(), source.method_9211());
      });
   }

   /**
    * Read-only, so no silent flag is parsed: a typed "silent:true" here is taken as the player
    * name.
    */
   private static int handleGet(class_2168 source, String variableName, String playerArg) {
      try {
         ServerVariable variable = requireVariable(variableName);
         // For variables that are not player-scoped the player is null, so any typed player is
         // ignored.
         String playerName = resolveOptionalPlayerArgument(source, variable, playerArg);
         // The value comes back as a string and is printed as "name = value".
         String value = ServerVariableManager.getValue(variableName, playerName);
         source.method_9226(() -> {
            return class_2561.method_43470("§e" + variableName + "§7 = §f" + value);
         }, false);
         return 1;
      } catch (VariableOperationException e) {
         source.method_9213(class_2561.method_43470("§c" + e.getMessage()));
         return 0;
      }
   }

   /**
    * Reset takes no value, so the tokens left after the flag step are used only to pick the
    * target.
    */
   private static int handleReset(class_2168 source, String variableName, String input) {
      try {
         ServerVariable variable = requireVariable(variableName);
         // The tokens are copied into a modifiable ArrayList before extractSilentFlag receives it,
         // and the same list is then read for the target.
         List<String> tokens = new ArrayList<>(ServerVariableManager.tokenize(input));
         boolean silent = ServerVariableManager.extractSilentFlag(tokens);
         // The target is the first remaining token; any further tokens are ignored.
         String playerName = resolveResetTarget(source, variable, tokens);
         // The manager call comes before any message, so a thrown exception skips the success text
         // and is reported by the catch.
         ServerVariableManager.resetValue(variableName, playerName, source.method_44023(), source.method_9211());
         // silent suppresses only the success line; errors are still sent.
         if (!silent) {
            source.method_9226(() -> {
               return class_2561.method_43470("§aReset SVR variable §f" + variableName);
            }, false);
         }

         return 1;
      } catch (VariableOperationException e) {
         source.method_9213(class_2561.method_43470("§c" + e.getMessage()));
         return 0;
      }
   }

   /**
    * Same player resolution as handleGet, with negative indexes already rejected by the parser.
    */
   private static int handleListGet(class_2168 source, String variableName, int index, String playerArg) {
      try {
         ServerVariable variable = requireVariable(variableName);
         String playerName = resolveOptionalPlayerArgument(source, variable, playerArg);
         // listGet receives the index untouched; its bounds handling is left to the manager.
         String value = ServerVariableManager.listGet(variableName, index, playerName);
         source.method_9226(() -> {
            return class_2561.method_43470("§e" + variableName + "[" + index + "]§7 = §f" + value);
         }, false);
         return 1;
      } catch (VariableOperationException e) {
         source.method_9213(class_2561.method_43470("§c" + e.getMessage()));
         return 0;
      }
   }

   /**
    * Repeats the runScalarMutation token steps but calls listSet and reports an empty value as
    * "Missing list value.".
    */
   private static int handleListSet(class_2168 source, String variableName, int index, String input) {
      try {
         ServerVariable variable = requireVariable(variableName);
         List<String> tokens = new ArrayList<>(ServerVariableManager.tokenize(input));
         boolean silent = ServerVariableManager.extractSilentFlag(tokens);
         String playerName = ServerVariableManager.resolvePlayerName(source, tokens, variable, 1);
         // Worked example: for a player-scoped variable, tokens "a", "b", "Steve" give valueEnd 2,
         // so only "a" and "b" form the value; a single token gives valueEnd 1 and is used whole
         // as the value.
         int valueEnd = variable.getVariableType().isPlayerScoped() && tokens.size() > 1 ? tokens.size() - 1 : tokens.size();
         // Triggered when the token list is empty at this point, which stops the call before
         // listSet.
         if (valueEnd <= 0) {
            throw new VariableOperationException("Missing list value.");
         }

         String value = ServerVariableManager.joinValueTokens(tokens, valueEnd);
         // The index comes from the parser, not the tokens, so no token is spent on it.
         ServerVariableManager.listSet(variableName, index, value, playerName, source.method_44023(), source.method_9211());
         if (!silent) {
            source.method_9226(() -> {
               return class_2561.method_43470("§aUpdated list entry on §f" + variableName);
            }, false);
         }

         return 1;
      } catch (VariableOperationException e) {
         source.method_9213(class_2561.method_43470("§c" + e.getMessage()));
         return 0;
      }
   }

   /**
    * Same token handling as handleListSet without an index; the joined value is passed to listAdd.
    */
   private static int handleListAdd(class_2168 source, String variableName, String input) {
      try {
         ServerVariable variable = requireVariable(variableName);
         List<String> tokens = new ArrayList<>(ServerVariableManager.tokenize(input));
         boolean silent = ServerVariableManager.extractSilentFlag(tokens);
         String playerName = ServerVariableManager.resolvePlayerName(source, tokens, variable, 1);
         // Variables that are not player-scoped use every token as the value, so a trailing word
         // that looks like a name stays in the value.
         int valueEnd = variable.getVariableType().isPlayerScoped() && tokens.size() > 1 ? tokens.size() - 1 : tokens.size();
         if (valueEnd <= 0) {
            throw new VariableOperationException("Missing list value.");
         }

         String value = ServerVariableManager.joinValueTokens(tokens, valueEnd);
         ServerVariableManager.listAdd(variableName, value, playerName, source.method_44023(), source.method_9211());
         if (!silent) {
            source.method_9226(() -> {
               return class_2561.method_43470("§aAdded list entry to §f" + variableName);
            }, false);
         }

         return 1;
      } catch (VariableOperationException e) {
         source.method_9213(class_2561.method_43470("§c" + e.getMessage()));
         return 0;
      }
   }

   /**
    * Uses the reset-style target rule: the index comes from the parser and only an optional player
    * follows in input.
    */
   private static int handleListRemoveIndex(class_2168 source, String variableName, int index, String input) {
      try {
         ServerVariable variable = requireVariable(variableName);
         List<String> tokens = new ArrayList<>(ServerVariableManager.tokenize(input));
         boolean silent = ServerVariableManager.extractSilentFlag(tokens);
         // Because resolveResetTarget takes the first token, "removeindex var 2 Steve" targets
         // Steve for a player-scoped variable.
         String playerName = resolveResetTarget(source, variable, tokens);
         ServerVariableManager.listRemoveIndex(variableName, index, playerName, source.method_44023(), source.method_9211());
         if (!silent) {
            source.method_9226(() -> {
               return class_2561.method_43470("§aRemoved index §f" + index + " §afrom §f" + variableName);
            }, false);
         }

         return 1;
      } catch (VariableOperationException e) {
         source.method_9213(class_2561.method_43470("§c" + e.getMessage()));
         return 0;
      }
   }

   /**
    * The value to remove is built with the same token rules as list add.
    */
   private static int handleListRemoveValue(class_2168 source, String variableName, String input) {
      try {
         ServerVariable variable = requireVariable(variableName);
         List<String> tokens = new ArrayList<>(ServerVariableManager.tokenize(input));
         boolean silent = ServerVariableManager.extractSilentFlag(tokens);
         String playerName = ServerVariableManager.resolvePlayerName(source, tokens, variable, 1);
         int valueEnd = variable.getVariableType().isPlayerScoped() && tokens.size() > 1 ? tokens.size() - 1 : tokens.size();
         if (valueEnd <= 0) {
            throw new VariableOperationException("Missing list value.");
         }

         String value = ServerVariableManager.joinValueTokens(tokens, valueEnd);
         ServerVariableManager.listRemoveValue(variableName, value, playerName, source.method_44023(), source.method_9211());
         if (!silent) {
            source.method_9226(() -> {
               return class_2561.method_43470("§aRemoved value from §f" + variableName);
            }, false);
         }

         return 1;
      } catch (VariableOperationException e) {
         source.method_9213(class_2561.method_43470("§c" + e.getMessage()));
         return 0;
      }
   }

   /**
    * Clears the list for one target; a player-scoped variable with no typed target and a player
    * executor uses the executor's name.
    */
   private static int handleListReset(class_2168 source, String variableName, String input) {
      try {
         ServerVariable variable = requireVariable(variableName);
         List<String> tokens = new ArrayList<>(ServerVariableManager.tokenize(input));
         boolean silent = ServerVariableManager.extractSilentFlag(tokens);
         String playerName = resolveResetTarget(source, variable, tokens);
         ServerVariableManager.listReset(variableName, playerName, source.method_44023(), source.method_9211());
         if (!silent) {
            source.method_9226(() -> {
               return class_2561.method_43470("§aReset SVR list §f" + variableName);
            }, false);
         }

         return 1;
      } catch (VariableOperationException e) {
         source.method_9213(class_2561.method_43470("§c" + e.getMessage()));
         return 0;
      }
   }

   /**
    * The text comes entirely from describeList; this method only prefixes the variable name and an
    * arrow.
    */
   private static int handleListDisplay(class_2168 source, String variableName, String playerArg) {
      try {
         ServerVariable variable = requireVariable(variableName);
         String playerName = resolveOptionalPlayerArgument(source, variable, playerArg);
         String description = ServerVariableManager.describeList(variableName, playerName);
         source.method_9226(() -> {
            return class_2561.method_43470("§e" + variableName + "§7 -> §f" + description);
         }, false);
         return 1;
      } catch (VariableOperationException e) {
         source.method_9213(class_2561.method_43470("§c" + e.getMessage()));
         return 0;
      }
   }

   /**
    * Shared body of set, add and reduce: label goes into the success message and mutation makes
    * the actual manager call.
    */
   private static int runScalarMutation(class_2168 source, String variableName, String input, String label, ScalarMutation mutation) {
      try {
         ServerVariable variable = requireVariable(variableName);
         // Copied into a modifiable list before extractSilentFlag and resolvePlayerName receive
         // it.
         List<String> tokens = new ArrayList<>(ServerVariableManager.tokenize(input));
         boolean silent = ServerVariableManager.extractSilentFlag(tokens);
         // Player resolution runs on the list only after extractSilentFlag has, so that order must
         // be kept.
         String playerName = ServerVariableManager.resolvePlayerName(source, tokens, variable, 1);
         // For player-scoped variables the last token names the player and is not part of the value
         int valueEnd = variable.getVariableType().isPlayerScoped() && tokens.size() > 1 ? tokens.size() - 1 : tokens.size();
         // An empty token list gives valueEnd 0 and stops here before the manager is called.
         if (valueEnd <= 0) {
            throw new VariableOperationException("Missing value.");
         }

         // joinValueTokens uses only the first valueEnd tokens; tokens "10", "Steve" on a player
         // variable give valueEnd 1, so the value is built from "10" alone.
         String value = ServerVariableManager.joinValueTokens(tokens, valueEnd);
         // The returned string is printed as the new value, giving for example "set score = 10".
         String result = mutation.apply(variableName, value, playerName);
         if (!silent) {
            source.method_9226(() -> {
               return class_2561.method_43470("§a" + label + " §f" + variableName + "§7 = §f" + result);
            }, false);
         }

         return 1;
      } catch (VariableOperationException e) {
         source.method_9213(class_2561.method_43470("§c" + e.getMessage()));
         return 0;
      }
   }

   /**
    * Turns the manager's Optional lookup into an exception so each handler fails early inside its
    * own try.
    */
   private static ServerVariable requireVariable(String variableName) throws VariableOperationException {
      return ServerVariableManager.getDefinition(variableName).orElseThrow(() -> {
         return new VariableOperationException("Variable not found: " + variableName);
      });
   }

   /**
    * Three-step fallback for read commands: null for variables that are not player-scoped, the
    * typed name if it has non-blank text, otherwise the executor's own name.
    */
   private static String resolveOptionalPlayerArgument(class_2168 source, ServerVariable variable, String playerArg) throws VariableOperationException {
      if (!variable.getVariableType().isPlayerScoped()) {
         return null;
      } else if (playerArg != null && !playerArg.isBlank()) {
         return playerArg;
      } else if (source.method_44023() != null) {
         return source.method_44023().method_5477().getString();
      } else {
         throw new VariableOperationException("Console must specify a player for PLAYER variables.");
      }
   }

   /**
    * Same fallback as resolveOptionalPlayerArgument, but the typed target is the first token of
    * the list; used by reset, list reset and removeindex.
    */
   private static String resolveResetTarget(class_2168 source, ServerVariable variable, List<String> tokens) throws VariableOperationException {
      if (!variable.getVariableType().isPlayerScoped()) {
         return null;
      } else if (!tokens.isEmpty()) {
         // Returned as typed, so "*" reaches the manager unchanged.
         return tokens.get(0);
      } else if (source.method_44023() != null) {
         return source.method_44023().method_5477().getString();
      } else {
         throw new VariableOperationException("Console must specify a player for PLAYER variables.");
      }
   }

   /**
    * Declares VariableOperationException on apply, so each mutation lambda can let manager
    * failures propagate to the catch in runScalarMutation.
    */
   @FunctionalInterface
   private interface ScalarMutation {
      String apply(String variableName, String value, String playerName) throws VariableOperationException;
   }
}
