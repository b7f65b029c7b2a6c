(* nanoPascal2C: translates a nano Pascal program into C.
   Use card: root nanoPascal2C, the program of Info -> Getting started.
   ident and number are built in; !I("+") and !I("-") indent the lines
   that follow more or less. *)

nanoPascal2C = !"#include <stdio.h>\n"
               [ "VAR" !"int " ident { "," !", " ident } ";" !";\n" ]
               "BEGIN" !"int main() {" !I("+")
               !"\n" StatSeq !"\nreturn 0;" !I("-")
               "END" "." !"\n}\n" .

StatSeq = Stat { ";" !"\n" Stat } .

Stat = "READ" !"scanf(\"%d\", &" ident !");"
     | "WRITE" !"printf(\"%d\\n\", " Expr !");"
     | "IF" !"if (" Cond !")" "THEN" !I("+") !"\n" Stat !I("-")
       [ "ELSE" !"\nelse" !I("+") !"\n" Stat !I("-") ]
     | ident ":=" !" = " Expr !";" .

Cond = Expr ( "=" !" == " | "<>" !" != " | "<=" !" <= " | ">=" !" >= "
            | "<" !" < " | ">" !" > " ) Expr .

Expr = Term { "+" !" + " Term | "-" !" - " Term } .

Term = Factor { "*" !"*" Factor | "DIV" !" / " Factor } .

Factor = ident | number | "(" !"(" Expr ")" !")" .
